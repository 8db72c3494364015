/*
 * Fills menu rows with label strings in the Telugu or English font, colouring the row at the
 * selected index orange and every other row black. The selected index is read from
 * ApplicationClass.selectedItemCode once, when the adapter is built.
 */
package com.fenrodor.fenrodor.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrodor.fenrodor.ApplicationClass;
import com.fenrodor.fenrodor.ApplicationConstants;
import com.fenrodor.fenrodor.Encoder;
import com.fenrodor.fenrodor.R;

public class MenuAdapter extends ArrayAdapter<String> {

	Context context;
	private int layoutResourceId; 
	private String data[] = null; 
	private int selectedItem;
	/**
	 * View id of the TextView inside each row that receives the label.
	 */
	private int to;
	private Encoder encode;
	
	public MenuAdapter(Context context, int layoutResourceId, int to, String[] data) {

		super(context, layoutResourceId, data);

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.to = to;

		// Read only once here, so a later change to the selected code shows up only in a newly
		// built adapter.
		selectedItem = ApplicationClass.selectedItemCode;

		encode = new Encoder();	

	}

	/**
	 * Setting data to view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView; 

		if (row == null) {

			// The context must be an Activity, otherwise this cast throws.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

		}

		TextView item = (TextView) row.findViewById(to);

		if(ApplicationClass.isFontTelugu){			
			item.setTypeface(ApplicationClass.teluguFont);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationConstants.TELUGU_FONT_SIZE);
			item.setText(encode.ConvertToASCII(data[position]));
		}else{
			item.setTypeface(ApplicationClass.englishFont);
			item.setText(data[position]);
		}

		// Both colours are set explicitly because a recycled row may still carry the other one.
		if(position == selectedItem){
			item.setTextColor(context.getResources().getColor(R.color.orange));
		}else{
			item.setTextColor(context.getResources().getColor(R.color.black));
		}

		return row;
	}

}
