package com.mibemex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.mibemex.MainActivity;
import com.mibemex.R;
import com.mibemex.customComponents.AutoResizeTextView;

public class NativeAdAdapter extends RecyclerView.Adapter {

	public static boolean LIST_VIEW_MOVE = false;
	Holder holder;
	/**
	 * Index of the next ad to bind; it wraps to 0 once it reaches the list size, so bind order
	 * picks the ad. Example: with 3 ads, binds for positions 0, 1, 2, 1 show ads 0, 1, 2, 0.
	 */
	int nativeCounter = 0;
	Activity context;
	MainActivity activity;
	LayoutInflater layoutInflater;
	public boolean firstIn = true;
	DisplayImageOptions defaultOptions;
	double inches;
	float scale;
	int width,height;
	
	public NativeAdAdapter(Activity c,int width ,int height) {
		this.context = c;
		// The Activity must be a MainActivity; any other type fails this cast.
		this.activity = (MainActivity)c;
		layoutInflater = LayoutInflater.from(context);
		
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Configures the process-wide ImageLoader that the displayImage call in onBindViewHolder
		// uses; the gallery adapter initializes the same singleton.
		ImageLoader.getInstance().init(config.build());
	
		defaultOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.considerExifParams(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;
		int screenHeight = displaymetrics.heightPixels;
		// Diagonal in inches is diagonal pixels over dpi. Example: 1080x1920 at 480 dpi gives
		// sqrt(4852800) ≈ 2203 px, about 4.6 inches.
		inches=Math.sqrt(screenWidth*screenWidth+screenHeight*screenHeight)/displaymetrics.densityDpi;
		scale = activity.getResources().getDisplayMetrics().density;
		// Over 9 inches the density is doubled and from 6 to 9 it is multiplied by 1.5; the
		// 4.6-inch example keeps its density.
		if(inches>9)
			scale=scale*2;
		else if(inches>=6)
			scale=(float) (scale*1.5);
		
		this.width=width;
		this.height=height;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int position) {
		
		RelativeLayout rlNativeAdHolder = (RelativeLayout) layoutInflater.inflate(R.layout.native_ad, parent, false);
		// Every row gets the fixed size from the constructor, replacing what the inflated layout
		// asked for.
		rlNativeAdHolder.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		return new Holder(rlNativeAdHolder);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
		
		// With no ads the row root is hidden and the counter is left as is.
		if(activity.nativeAds.size() == 0){
			((Holder)holder).rootlayout.setVisibility(View.GONE);
		}else{
			// Resets the counter when it has run past the end, including after the list shrank.
			if(activity.nativeAds.size()<=nativeCounter){
				nativeCounter=0;
			}
			//Setovanje icon-a
			try {
				ImageLoader.getInstance().displayImage(activity.nativeAds.get(nativeCounter).getPictureLink("icon"), ((Holder)holder).iconI);
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			//Setovanje title-a
			((Holder)holder).adTitle.setText( activity.nativeAds.get(nativeCounter).getName());
	
			//Setovanje button-a
			((Holder)holder).buttonAd.setText( activity.nativeAds.get(nativeCounter).getButtonTitle());
			
			activity.nativeAds.get(nativeCounter).registerViewForInteraction(context, ((Holder)holder).buttonAd);

			// The library may return no mandatory view; only a non-null one is added. A rebound row
			// drops its earlier one, and a view still shown in another row is moved here.
			View mustView = activity.nativeAds.get(nativeCounter).mustIncludeView(context );
			((Holder)holder).chViewId = (RelativeLayout)((Holder)holder).itemView.findViewById(R.id.chViewId);
			((Holder)holder).chViewId.removeAllViews();
			if(mustView != null){
				if(mustView.getParent() != null) ((ViewGroup)mustView.getParent()).removeView(mustView);
				((Holder)holder).chViewId.addView(mustView);
			}
			
			nativeCounter++;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return activity.nativeAds.size();
	}
	
	/**
	 * Caches the row's subviews once per holder; chViewId is looked up again on each bind.
	 */
	public class Holder extends RecyclerView.ViewHolder
	{
	    ImageView iconI;
	    AutoResizeTextView adTitle;
	    Button buttonAd;
	    RelativeLayout line;
	    RelativeLayout chViewId;
	    RelativeLayout rootlayout;

	    public Holder(View itemView) {
	        super(itemView);

	        iconI = (ImageView)itemView.findViewById(R.id.iconI);
	        adTitle = (AutoResizeTextView)itemView.findViewById(R.id.adTitle);
	        buttonAd = (Button)itemView.findViewById(R.id.buttonAd);
	        chViewId = (RelativeLayout)itemView.findViewById(R.id.chViewId);
	        rootlayout=(RelativeLayout) itemView.findViewById(R.id.rootlayout);
		}
	}

}
