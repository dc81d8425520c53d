/*
 * Supplies the rows of an article grid from a list of ArticleNewsInfo. Each row is inflated once
 * and keeps its views in a ViewHolder tag, so a recycled row only has its content reset. The cover
 * bitmap is loaded synchronously from a local file path derived from the cover URL, with a default
 * image otherwise, and the text comes either from the item's fieldDesc entries or from its title,
 * time and address. Clicks go to the OnItemClickListener with the row position, and a press shows
 * a dark overlay until release. Adding or clearing items does not notify, so callers must call
 * notifyDataSetChanged for the grid to update.
 */
package com.gartetor.wenhuatong.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.image.loader.ImageSize;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.util.StringHelper;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.document.ArticleNewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MyGridViewAdapter extends BaseAdapter {
	/**
	 * Items in display order; position indexes straight into this list.
	 */
	private List<ArticleNewsInfo> articleNewsInfos = new ArrayList<ArticleNewsInfo>();

	private LayoutInflater inflater;
	private SSImageLoader mImageLoader;

	private Context mContext;

	public MyGridViewAdapter(Context activityContext) {
		this.mContext = activityContext;
		inflater = LayoutInflater.from(mContext);
		mImageLoader = SSImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return articleNewsInfos.size();
	}

	public void clear() {
		articleNewsInfos.clear();
	}

	public void addArticleNewsInfo(ArticleNewsInfo articleNewsInfo) {
		articleNewsInfos.add(articleNewsInfo);
	}

	private OnItemClickListener onItemClickListener;

	/**
	 * Must be set before any row is clicked, since the row click handler calls it without a check.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

  	@Override
	public Object getItem(int position) {
		return articleNewsInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a new row; a reused one already carries its holder in the tag,
		// and every field below is set again because it still shows an earlier item.
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.article_gridlist_item, parent,false);
			viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
			viewHolder.ivCoverTop= (ImageView) convertView.findViewById(R.id.ivCoverTop);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ArticleNewsInfo articleNewsInfo = articleNewsInfos.get(position);

		// The item dimensions are passed as the target size for decoding the cover.
		int viewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.item_height);
		int viewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.item_width);

		Bitmap bm=null;
		// Only a valid URL yields a local path; the bitmap is read on the thread calling getView.
		if (StringHelper.isValidateUrl(articleNewsInfo.getAdrcover())) {
			String imgPath = ResourcePathGenerator.getLocalImagePathByUrlMd5WithPrefix(articleNewsInfo.getAdrcover(), "img_");
			bm = mImageLoader.loadLocalImageSync(imgPath,new ImageSize(viewWidth,viewHeight));
		}

		// A null bitmap, from an invalid URL or a failed local load, falls back to the default
		// image.
		if (bm != null) {
			viewHolder.ivPicture.setImageBitmap(bm);
		} else {
			viewHolder.ivPicture.setImageResource(R.drawable.small_default_bg);
		}

		HashMap<String, String> fieldDesc = articleNewsInfo.getFieldDesc();
		// Reset on every bind, since a recycled row may have had these hidden by the code below.
		viewHolder.tvTime.setVisibility(View.VISIBLE);
		viewHolder.tvPosition.setVisibility(View.VISIBLE);
		// The first three fieldDesc entries fill title, time and position; an empty one shows the
		// default fields, as a missing one does. HashMap iteration order is not insertion order,
		// and getFieldData must return non-null for each key.
		if (fieldDesc != null && !fieldDesc.isEmpty()) {
			int i = 0;
			for (Map.Entry<String, String> entry : fieldDesc.entrySet()) {
				Object data = articleNewsInfo.getFieldData(entry.getKey());
				if (i==0) {
					viewHolder.tvTitle.setText(data.toString());
				}else if(i==1){
					viewHolder.tvTime.setText(data.toString());
				}else if(i==2){
					viewHolder.tvPosition.setText(data.toString());
				}
				i++;
			}
			// One entry hides time and position, two hide only position, and three or more show
			// all three, with entries past the third ignored.
			if (i==1) {
				viewHolder.tvTime.setVisibility(View.GONE);
				viewHolder.tvPosition.setVisibility(View.GONE);
			}else if(i==2){
				viewHolder.tvPosition.setVisibility(View.GONE);
			}
		}else{
			viewHolder.tvTitle.setText(articleNewsInfo.getTitle());
			viewHolder.tvTime.setText(articleNewsInfo.getActtime());
			viewHolder.tvPosition.setText(articleNewsInfo.getActaddress());
		}
		// A new listener is set on each bind so it captures this row's current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickListener.onItemClick(position, false);
			}
		});

		setViewTouchEvent(convertView);

		return convertView;
	}

	protected void setViewTouchEvent(View convertView) {
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				if (action == MotionEvent.ACTION_DOWN) {
					// 0x80000000 is half-transparent black in ARGB, shown over the picture while
					// pressed.
					viewHolder.ivCoverTop.setImageDrawable(new ColorDrawable(0x80000000));
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					// Cleared on both up and cancel, so the overlay does not stay after a gesture
					// leaves the row.
					viewHolder.ivCoverTop.setImageResource(R.color.transparent);
				}
				// Returning false lets the click listener still receive the tap.
				return false;
			}
		});
	}

	public List<ArticleNewsInfo> getArticleNewsInfos() {
		// Returns the live list, not a copy.
		return articleNewsInfos;
	}

	public void setArticleNewsInfos(List<ArticleNewsInfo> articleNewsInfos) {
		// The passed list is used directly; callers must notify for the grid to show it.
		this.articleNewsInfos = articleNewsInfos;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, boolean isLongClick);
	}

	/**
	 * Views of one row, found once when the row is inflated.
	 */
	class ViewHolder {
		ImageView ivPicture;
		ImageView ivCoverTop;
		TextView tvTitle;
		TextView tvPosition;
		TextView tvTime;
	}
}
