package com.mibemex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.mibemex.CustomGalleryActivity;
import com.mibemex.R;
import com.mibemex.models.CustomGallery;

import java.util.ArrayList;

public class RecyclerGalleryAdapter extends RecyclerView.Adapter {

	/**
	 * Receives the tapped position after the selection has been updated.
	 */
	public interface ClickInterface {
		void onClick(int position);
	}

	public ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	Holder holder;
	int nativeCounter = 0;
	/**
	 * Kept in step by changeSelection and deselectAll; addAll does not recount it, so
	 * setNumberOfSelected must be used when loaded items arrive already selected.
	 */
	int numberOfSelected = 0;
	private boolean isActionMultiplePick;
	ClickInterface clickInterface;
	Activity context;
	CustomGalleryActivity activity;
	LayoutInflater layoutInflater;
	DisplayImageOptions defaultOptions;
	double inches;
	float scale;
	public int lastSelectedPosition;
	View lastSelectedView;
	
	public RecyclerGalleryAdapter(Activity c, boolean isMulti,
			ClickInterface clickInterface) {
		this.clickInterface = clickInterface;
		this.context = c;
		this.activity = (CustomGalleryActivity) c;
		layoutInflater = LayoutInflater.from(context);
		isActionMultiplePick = isMulti;

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());

		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		inches = Math.sqrt(width * width + height * height)
				/ displaymetrics.densityDpi;
		scale = activity.getResources().getDisplayMetrics().density;
		if (inches > 9)
			scale = scale * 2;
		else if (inches >= 6)
			scale = (float) (scale * 1.5);
	}

	/**
	 * Alternative ImageLoader setup using a loading drawable looked up by name and exact scaling;
	 * any exception is swallowed.
	 */
	private void initImageLoader() {
		try {

			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							context.getResources().getIdentifier("loading",
									"drawable", context.getPackageName()))
					.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
					context).defaultDisplayImageOptions(defaultOptions);

			ImageLoaderConfiguration config = builder.build();
			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int position) {

		LinearLayout itemLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.custom_gallery_item, parent, false);

		return new Holder(itemLayout);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CustomGallery item = data.get(position);

		if (isActionMultiplePick) {
			( (Holder) holder).imgQueueMultiSelected.setVisibility(View.VISIBLE);
		} else {
			( (Holder) holder).imgQueueMultiSelected.setVisibility(View.GONE);
		}

		// The check view carries the position and imgQueue carries the check view, so the click
		// handler reads the position of this holder's latest bind, not the one captured when the
		// listener was made.
		try {
			( (Holder) holder).imgQueueMultiSelected.setTag(position);
			
			( (Holder) holder).imgQueue.setTag(( (Holder) holder).imgQueueMultiSelected);
			( (Holder) holder).imgQueue.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (Integer)((ImageView)v.getTag()).getTag();
							if(activity.type == 3)
								changeSelection(v, position);
							else {
								// For types other than 3 a tap on a selected cell keeps it
								// selected rather than toggling it off.
								if (!data.get(position).isSelected) {
									changeSelection(v, position);
								}
								// If another cell is still selected it is toggled off and both
								// rows rebound. Example: cell 2 selected, tap cell 5: 5 is
								// selected, 2 deselected, and the count ends at 1.
								if(lastSelectedView != null)
									if(position != lastSelectedPosition){
										if(data.get(lastSelectedPosition).isSelected) {
											changeSelection(lastSelectedView,lastSelectedPosition);
											// The stored view may have been recycled for another
											// row, so both rows are bound again from the data.
											notifyItemChanged(lastSelectedPosition);
											notifyItemChanged(position);
										}
									}
								lastSelectedView = v;
								lastSelectedPosition = position;
							}
							clickInterface.onClick(position);
						}
				});
			

			if (isActionMultiplePick) {
				if(activity.type == 3)
					ImageLoader.getInstance().displayImage("file://"+item.data, ( (Holder) holder).imgQueue, defaultOptions, null);
				else if(item.resId != -1){
					ImageLoader.getInstance().displayImage("drawable://"+item.resId, ( (Holder) holder).imgQueue, defaultOptions, null);
					( (Holder) holder).imgQueue.setImageResource(item.resId);
				}else{
					( (Holder) holder).imgQueue.setImageResource(android.R.color.transparent);
					( (Holder) holder).imgQueue.setBackgroundColor(Color.parseColor(item.data));
				}
			} else {
				if(item.resId != -1){
					ImageLoader.getInstance().displayImage("drawable://"+item.resId, ( (Holder) holder).imgQueue, defaultOptions, null);
				}else{
					( (Holder) holder).imgQueue.setImageResource(android.R.color.transparent);
					( (Holder) holder).imgQueue.setBackgroundColor(Color.parseColor(item.data));
				}
			}

			// Binding a selected cell records it as the last selection, so single-choice tracking
			// follows the view currently showing that item.
			if (isActionMultiplePick) {
				( (Holder) holder).imgQueueMultiSelected.setSelected(item.isSelected);
				if(item.isSelected){
					lastSelectedView = ( (Holder) holder).imgQueue;
					lastSelectedPosition = position;
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears only the flagged items, resets the count to 0 and rebinds every row.
	 */
	public void deselectAll() {
		for (CustomGallery g : getSelected()) {
			g.isSelected = false;
		}
		this.numberOfSelected = 0;
		notifyDataSetChanged();
	}

	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	public void setNumberOfSelected(int numberOfSelected) {
		this.numberOfSelected = numberOfSelected;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public class Holder extends RecyclerView.ViewHolder {
		ImageView imgQueue, imgQueueMultiSelected;

		public Holder(View itemView) {
			super(itemView);
			imgQueueMultiSelected = (ImageView) itemView.findViewById(R.id.imgQueueMultiSelected);
			imgQueue = (ImageView) itemView.findViewById(R.id.imgQueue);
			// The holder reads the adapter's activity field, so type 1 cells scale their image to
			// fit inside.
			if(activity.type ==1)
			imgQueue.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
	}

	/**
	 * Builds a new list on each call by scanning all items in order.
	 */
	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();

		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSelected) {
				selected.add(data.get(i));
			}
		}

		return selected;
	}

	/**
	 * A null list makes addAll throw after the clear, so data ends empty; the exception is logged
	 * and rows are still refreshed.
	 */
	public void addAll(ArrayList<CustomGallery> files) {

		try {
			this.data.clear();
			this.data.addAll(files);
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	public int getNumberOfSelected() {
		return numberOfSelected;
	}

	/**
	 * v must be an imgQueue view whose tag is its check view, as both callers pass; the flag and
	 * the count move together, one up or one down.
	 */
	public void changeSelection(View v, int position) {

		if (data.get(position).isSelected) {
			data.get(position).isSelected = false;
			numberOfSelected--;
		} else {
			data.get(position).isSelected = true;
			numberOfSelected++;
		}
		((ImageView) v.getTag()).setSelected(data.get(position).isSelected);
	}

}
