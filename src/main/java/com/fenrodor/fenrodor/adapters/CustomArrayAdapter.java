/*
 * Builds list rows for articles: the title in a Telugu or English font, the timestamp, and an
 * optional image loaded through ImageLoader. Each getView call inflates a new row and fills it
 * from the article at that position.
 */
package com.fenrodor.fenrodor.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.Encoder;
import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.data.Article;
import com.fenrodor.fenrodor.lazyLoad.ImageLoader;

import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<Article> {

	private Encoder encode;
	private List<Article> data;
	private int resource;
	private ImageLoader imageLoader;
	private Context context;

	/**
	 * objects is kept as data and also passed to ArrayAdapter, so in-place changes such as a
	 * refresh refill are seen by both after notifyDataSetChanged.
	 */
	public CustomArrayAdapter(Context context, int resource,
			List<Article> objects, int[] to,int codeForData) {
		super(context, resource, objects);
		this.context = context;
		this.data = objects;
		this.resource = resource;
		encode = new Encoder();
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View mview = convertView;

		// Any exception is printed, and the method returns whatever mview holds at that point,
		// which is convertView if inflation itself failed.
		try {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call instead of reusing convertView, so nothing from
			// an earlier article carries over.
			mview = vi.inflate(resource,null);
			

			String articleType = data.get(position).getType();
			
			TextView title = (TextView) mview.findViewById(R.id.list_item_title);
			
			
			
			title.setPaintFlags(title.getPaintFlags()
					| Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			// In Telugu mode the title text is converted with Encoder.ConvertToASCII and shown in
			// the Telugu typeface at the Telugu size; English mode keeps the layout's size.
			if(ApplicationClass.isFontTelugu){
			
				title.setTypeface(ApplicationClass.teluguFont);
				title.setText(encode.ConvertToASCII(data.get(position).getTitle()));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.TELUGU_FONT_SIZE);
			
			}else{
				title.setText(data.get(position).getTitle());
				title.setTypeface(ApplicationClass.englishFont);
			}
			
			title
			.setPaintFlags(title.getPaintFlags()
					| Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			
			
			TextView timestamp = (TextView) mview.findViewById(R.id.list_item_timestamp);

			timestamp.setText(data.get(position).getTimestamp());
			
			ImageView image = (ImageView)mview.findViewById(R.id.list_item_image);
			
			// The literal string NULL, in any letter case, counts as no image, the same as a null
			// URL.
			if (data.get(position).getImageUrl() != null && !data.get(position).getImageUrl().equalsIgnoreCase("NULL")) {
				
				image.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(context,data.get(position).getImageUrl(), image, "ListView");

			}else{
				image.setVisibility(View.GONE);
			}
			
			// Pictalk and photos rows hide the image but keep its space, overriding the choice
			// above even after a load was started.
			if(articleType.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_PICTALK) || articleType.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_PHOTOS)){
				image.setVisibility(View.INVISIBLE);
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mview;
	}


}
