/*
 * Lists saved presets in a ListView. The constructor copies every row from DatabaseManager.loadds
 * into the adapter's own list, and getView binds each title into a recycled row. Tapping a row's
 * delete button removes that row from both the database and the list. Tapping the row itself
 * passes all its stored fields to the shareitem callback.
 */
package com.almevan.nightlightmode.item_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevan.nightlightmode.R;
import com.almevan.nightlightmode.methor.DatabaseManager;
import com.almevan.nightlightmode.methor.shareitem;

import java.util.ArrayList;

public class AdapterSave extends BaseAdapter {

	private ArrayList<ItemSave> arrSave;

	private LayoutInflater mInflater;

	private Context mContext;

	DatabaseManager manager;
	
	
	private shareitem mshareitem; 
	
	

	@Override
	public int getCount() {
		return arrSave.size();
	}

	@Override
	public ItemSave getItem(int position) {
		return arrSave.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public AdapterSave(Context mContext, DatabaseManager manager, shareitem mshareitem) {
		this.mContext = mContext;
		this.manager = manager;
		this.mshareitem = mshareitem;
		arrSave = new ArrayList<ItemSave>();
		mInflater = LayoutInflater.from(mContext);
		arrSave.clear();
		try {
			// addAll copies the rows, so this list stays separate from the list that
			// DatabaseManager clears and refills on every loadds call; if loading throws, the
			// adapter starts empty.
			arrSave.addAll(manager.loadds());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Each row is inflated once and its child views are cached in a ViewHolder on the tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_save, null);
			mHolder.txttitle = (TextView) convertView
					.findViewById(R.id.txt_title_item);
			mHolder.btndelete = (ImageButton) convertView
					.findViewById(R.id.ibtn_delete);

			mHolder.llitem = (LinearLayout) convertView
					.findViewById(R.id.ll_item);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.txttitle.setText(arrSave.get(position).getTitle());

		mHolder.btndelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The database row is deleted by its stt key, then the item is removed from the
				// in-memory list and the view is refreshed, so both stay in step.
				manager.deleteRow(arrSave.get(position).getStt());
				 arrSave.remove(position);
				notifyDataSetChanged();
			}
		});
		 
		mHolder.llitem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mshareitem.itemshare(arrSave.get(position).getStt(),  arrSave.get(position).getTitle(), arrSave.get(position).getTemperature(), arrSave.get(position).getIntensity(), arrSave.get(position).getDim());
			}
		});
		
		
		
		return convertView;
	}

	class ViewHolder {

		TextView txttitle;

		ImageButton btndelete;
		
		LinearLayout llitem;

	}

}
