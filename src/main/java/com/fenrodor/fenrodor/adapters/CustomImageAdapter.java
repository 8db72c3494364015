/*
 * Builds grid cells for articles: a title, plus an image sized from the device dimensions with its
 * URL chosen by article type. Cells are reused through convertView and refilled from the article
 * at each position.
 */
package com.fenrodor.fenrodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.data.Article;
import com.fenrodor.fenrodor.lazyLoad.ImageLoader;

import java.util.List;

public class CustomImageAdapter extends ArrayAdapter<Article> {

	private ImageLoader imageLoader;
	private List<Article> data; 
	private int resource;
	private Context context;
	public CustomImageAdapter(Context context, int resource,List<Article> objects) {
		super(context, resource, objects);
		this.context = context;
		data = objects;		
		this.resource = resource;
		imageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// The count comes from data, the same list that was given to ArrayAdapter.
		return data.size();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = convertView;

		// Recycled cells keep their old views, so the title, size and image below are set again
		// for the new position.
		if (convertView == null) {
			mView = vi.inflate(resource, null);
		}
		
		String articleType = data.get(position).getType();

		TextView titleText = (TextView) mView.findViewById(R.id.gridview_item_item_text);
		titleText.setText(data.get(position).getTitle());
		
		ImageView imageView = (ImageView)mView.findViewById(R.id.gridview_item_image);
		// Each image is half the device width by a third of its height; for example, 1080 by 1920
		// gives 540 by 640. The image's parent in the cell layout must be a RelativeLayout for
		// these params to apply.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams((ApplicationClass.DEVICE_WIDTH/2), (ApplicationClass.DEVICE_HEIGHT/3)));
		
		if(articleType.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_PHOTOS)){
			// Photos without a cover URL, or with "NULL", fall back to the first slideshow image.
			// With no slideshow image either, the cell shows the placeholder.
			if (data.get(position).getImageUrl() != null && !data.get(position).getImageUrl().equalsIgnoreCase("NULL")) {
				imageLoader.DisplayImage(context, data.get(position).getImageUrl(), imageView, "GridView");
			}else if (data.get(position).getSlideshow() == null || data.get(position).getSlideshow().isEmpty()) {
				imageLoader.DisplayImage(context, null, imageView, "GridView");
			}else{
				imageLoader.DisplayImage(context, data.get(position).getSlideshow().get(0), imageView, "GridView");
			}
		}else if(articleType.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_PICTALK)){
			imageLoader.DisplayImage(context, data.get(position).getImageUrl(), imageView, "GridView");
		}else if(articleType.equalsIgnoreCase(ApplicationConstants.ARTICLE_TYPE_REVIEWS)){
			imageLoader.DisplayImage(context, data.get(position).getImageUrl(), imageView, "GridView");
		}
		
		
		return mView;
	}
	
	
}
