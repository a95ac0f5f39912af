/*
 * Shows a three-column picker grid and writes the user's choice into shared preferences, then
 * broadcasts an update to the frame widget. The launching intent's action selects single or
 * multiple pick, and its "type" extra selects the content: 0 backgrounds, 1 frames, 2 filters, 3
 * device photos. init wires the views and buttons, builds the adapter, then fills it through a
 * posted task. Picks are written by the tap handlers or by the next button. The activity also
 * receives the CMS banner, sticker and full-screen ad callbacks, which together with back press
 * decide when it finishes.
 */
package com.mibemex;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.mibemex.adapters.RecyclerGalleryAdapter;
import com.mibemex.customComponents.AutoResizeTextView;
import com.mibemex.helpers.Action;
import com.mibemex.helpers.FontsHelper;
import com.mibemex.helpers.PreferencesManager;
import com.mibemex.models.CustomGallery;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends CMSActivity so the ad library can call the banner, stickee and full-screen callbacks
 * near the end of the class.
 */
public class CustomGalleryActivity extends CMSActivity {
    RecyclerView gridLayout;
    RecyclerGalleryAdapter adapter;
    GridLayoutManager gridLayoutManager;
    RelativeLayout clearAllContainer;
    LinearLayout clearAndCountContainer;
    Button nextB;
    ImageView imgNoMedia;
    /**
     * Number of stored photo paths read in init for type 3; it seeds the counter before the
     * adapter exists.
     */
    public int numOfPictures;
    Handler handler;
    /**
     * Content kind from the intent extra: 0 backgrounds, 1 frames, 2 filters, 3 gallery photos; it
     * stays 0 when the extra is absent, so such an intent shows backgrounds.
     */
    public int type=0;
    RelativeLayout adViewR;
    /**
     * Intent action, compared case-insensitively against the Action constants; onCreate closes the
     * activity before init when it is null.
     */
    String action;
    /**
     * Multiple-pick tap handler: it only toggles the tapped cell's selection in the adapter and
     * writes nothing.
     */
    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            adapter.changeSelection(v, position);
        }
    };
    /**
     * Single-pick tap handler: it writes the tapped item to preferences according to type and
     * closes at once, without waiting for the next button.
     */
    AdapterView.OnItemClickListener mItemSingleClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            CustomGallery item = adapter.getItem(position);
            if(type==0){
                // A resId of -1 marks an item described by its data string, so "bgch" is stored as
                // a string and "bgchorres" is set true to tell readers which form to load.
                if(item.resId == -1){
                    PreferencesManager.getInstance(CustomGalleryActivity.this).setBooleanValue("bgchorres", true);
                    PreferencesManager.getInstance(CustomGalleryActivity.this).setStringValue("bgch", item.data);
                }else{
                    int noBg = getResources().getIdentifier("no_bg", "drawable", getPackageName());
                    // A real drawable other than the no_bg placeholder is stored as an int
                    // resource id with the flag false; picking no_bg stores the transparent string
                    // instead, so the placeholder id is not written by this handler.
                    if(item.resId != noBg){
                        PreferencesManager.getInstance(CustomGalleryActivity.this).setBooleanValue("bgchorres", false);
                        PreferencesManager.getInstance(CustomGalleryActivity.this).setIntValue("bgch", item.resId);
                    }else{
                        PreferencesManager.getInstance(CustomGalleryActivity.this).setBooleanValue("bgchorres", true);
                        PreferencesManager.getInstance(CustomGalleryActivity.this).setStringValue("bgch", getString(R.string.transparent));
                    }
                }
                // Only the background branch broadcasts the widget update here; frame and filter
                // picks just write their preference.
                sendBroadcast(new Intent(FrameWidgetProvider.UpdateService.UPDATE));
            }else if(type==1){
                PreferencesManager.getInstance(CustomGalleryActivity.this).setIntValue("frameres", item.resId);
            }else if(type==2){
                // The grid position is the filter id itself: getFilters puts no_filter at 0 and
                // filterN at N, so position 3 stores 3 and selects filter3.
                PreferencesManager.getInstance(CustomGalleryActivity.this).setIntValue("filterid", position);
            }
            finish();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom_gallery);
        action = getIntent().getAction();
        // Without an action there is no pick mode to choose, so the activity closes before init
        // touches any view.
        if (action == null) {
            finish();
            return;
        }
        init();
        setBackgroundsAndResources();
    }
    public void setBackgroundsAndResources(){
        // Drawables are looked up by name at run time; a name that does not exist gives id 0,
        // which clears the background.
        findViewById(R.id.rootlayout).setBackgroundResource(getResources().getIdentifier("background", "drawable", getPackageName()));
        findViewById(R.id.nextB).setBackgroundResource(getResources().getIdentifier("my_background_selector", "drawable", getPackageName()));
        ((ImageView)findViewById(R.id.imgNoMedia)).setImageResource(getResources().getIdentifier("no_media", "drawable", getPackageName()));
    }
    private void init() {
        findViewById(R.id.headerR).setBackgroundResource(getResources().getIdentifier("header_with_font", "drawable",getPackageName()));
        clearAndCountContainer = (LinearLayout)findViewById(R.id.clearAndCountContainer);
        clearAllContainer = (RelativeLayout)findViewById(R.id.clearAllContainer);
        // Clear all empties the adapter's selection, then refreshes the counter and this button's
        // enabled or disabled look.
        clearAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.deselectAll();
                counter.setText(String.valueOf(adapter.getNumberOfSelected()));
                clearAllEnableOrDisable();
            }
        });
        counter=(TextView)findViewById(R.id.counter);
        handler = new Handler();
        adViewR = (RelativeLayout)findViewById(R.id.adViewR);
        gridLayout = (RecyclerView) findViewById(R.id.gridLayout);
        gridLayoutManager=new GridLayoutManager(getApplicationContext(),3);
        gridLayout.setLayoutManager(gridLayoutManager);
        // Multiple pick shows the bottom bar with the next button; only type 3 also shows the
        // clear-all and counter row, seeded from the saved "selectedpicture" list.
        if (action.equalsIgnoreCase(Action.ACTION_MULTIPLE_PICK)) {
            Bundle b = getIntent().getExtras();
            if(b != null){
                if(b.containsKey("type")){
                    type = b.getInt("type");
                    if(type == 3){
                        clearAndCountContainer.setVisibility(View.VISIBLE);
                        ArrayList<String> listOfPictures = PreferencesManager.getInstance(this).getStringList("selectedpicture");
                        numOfPictures = listOfPictures.size();
                        counter.setText(String.valueOf(numOfPictures));
                        // Uses the count overload because the adapter is created only later in
                        // init, so the no-argument overload cannot query it yet.
                        clearAllEnableOrDisable(numOfPictures);
                    }
                }
            }
            findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
        } else if(action.equalsIgnoreCase(Action.ACTION_PICK)){

            // Single pick reads the type the same way but hides the bottom bar, so the next button
            // is not reachable.
            Bundle b = getIntent().getExtras();
            if(b != null){
                if(b.containsKey("type"))
                    type = b.getInt("type");
            }
            findViewById(R.id.llBottomContainer).setVisibility(View.GONE);
        }
        // The boolean tells the adapter whether multiple selection applies; its click callback
        // keeps the counter and clear-all look in step with the selection count.
        adapter = new RecyclerGalleryAdapter(this,action.equalsIgnoreCase(Action.ACTION_MULTIPLE_PICK),new RecyclerGalleryAdapter.ClickInterface() {
            @Override
            public void onClick(int position) {
                counter.setText(String.valueOf(adapter.getNumberOfSelected()));
                clearAllEnableOrDisable();
            }
        });
        gridLayout.setAdapter(adapter);
        imgNoMedia = (ImageView)findViewById(R.id.imgNoMedia);
        nextB = (Button)findViewById(R.id.nextB);
        nextB.setTypeface(FontsHelper.getInstance(this).getFont());
        nextB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CustomGallery> dataS;
                // Type 3 saves every selected photo path, replacing the stored list, sets
                // "picoralbum", returns RESULT_OK and refreshes the widget; with nothing selected
                // it shows a toast and stays open.
                if(adapter.getNumberOfSelected() > 0 && type == 3){

                    PreferencesManager.getInstance(getApplicationContext()).setBooleanValue("picoralbum",true);
                    dataS = adapter.getSelected();
                    ArrayList<String> allPath = new ArrayList<String>();
                    for (int i = 0; i < dataS.size(); i++) {
                        allPath.add(dataS.get(i).data);
                    }
                    PreferencesManager.getInstance(CustomGalleryActivity.this).setStringList("selectedpicture", allPath);
                    setResult(RESULT_OK, new Intent());
                    sendBroadcast(new Intent(FrameWidgetProvider.UpdateService.UPDATE));
                    finish();
                }else if(adapter.getNumberOfSelected() < 1 && type == 3){
                    Toast.makeText(CustomGalleryActivity.this,getString(R.string.min_photo_alert),Toast.LENGTH_SHORT).show();
                }else {
                    // Other types apply only the first selected item, with the same background
                    // rules as the single-pick handler; with no selection the button does nothing.
                    dataS = adapter.getSelected();
                    if(dataS.size()>0){
                        CustomGallery data = dataS.get(0);
                        if(type==0){
                            if(data.resId == -1){
                                PreferencesManager.getInstance(CustomGalleryActivity.this).setBooleanValue("bgchorres", true);
                                PreferencesManager.getInstance(CustomGalleryActivity.this).setStringValue("bgch", data.data);
                            }else{
                                int noBg = getResources().getIdentifier("no_bg", "drawable", getPackageName());
                                if(data.resId != noBg){
                                    PreferencesManager.getInstance(CustomGalleryActivity.this).setBooleanValue("bgchorres",false);
                                    PreferencesManager.getInstance(CustomGalleryActivity.this).setIntValue("bgch", data.resId);
                                }else{
                                    PreferencesManager.getInstance(CustomGalleryActivity.this).setBooleanValue("bgchorres", true);
                                    PreferencesManager.getInstance(CustomGalleryActivity.this).setStringValue("bgch", getString(R.string.transparent));
                                }
                            }
                            sendBroadcast(new Intent(FrameWidgetProvider.UpdateService.UPDATE));
                            finish();
                        }else if(type==1){
                            PreferencesManager.getInstance(CustomGalleryActivity.this).setIntValue("frameres", data.resId);
                            sendBroadcast(new Intent(FrameWidgetProvider.UpdateService.UPDATE));
                            finish();
                        }else if(type==2){
                            // Stores the adapter's last selected position rather than a field of
                            // the item, because a filter id is its grid position.
                            PreferencesManager.getInstance(CustomGalleryActivity.this).setIntValue("filterid", adapter.lastSelectedPosition);
                            sendBroadcast(new Intent(FrameWidgetProvider.UpdateService.UPDATE));
                            finish();
                        }
                    }
                }
            }
        });
        // handler was created in init on the UI thread, so the posted runnable, with every adapter
        // and view call in it, runs on the UI thread; this thread only runs its own looper until
        // the runnable quits it.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                final Looper looper = Looper.myLooper();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Type 3 lists device photos; the other types list bundled drawables or
                        // colors and may show an info line above the grid first.
                        if (type == 3) {
                            adapter.addAll(getGalleryPhotos());
                        }else{
                            // Backgrounds and frames set up the info line only after comparing
                            // their total and unlocked counts from resources, then load their
                            // list.
                            if(type==0){
                                if(Integer.valueOf(getString(R.string.number_of_bgs))!=Integer.valueOf(getString(R.string.number_of_unlocked_bgs))){
                                    infoT = (AutoResizeTextView)findViewById(R.id.infoT);
                                    infoT.setVisibility(View.VISIBLE);
                                    infoT.setTypeface(FontsHelper.getInstance(CustomGalleryActivity.this).getFont());
                                    infoT.setText(getString(R.string.bg_info));
                                }
                                adapter.addAll(getBgs());
                            }else if(type==1){
                                if(Integer.valueOf(getString(R.string.number_of_frames))!=Integer.valueOf(getString(R.string.number_of_unlocked_frames))){
                                    infoT = (AutoResizeTextView)findViewById(R.id.infoT);
                                    infoT.setVisibility(View.VISIBLE);
                                    infoT.setTypeface(FontsHelper.getInstance(CustomGalleryActivity.this).getFont());
                                    infoT.setText(getString(R.string.frame_info));
                                }
                                adapter.addAll(getFrames());
                            }else if(type==2){
                                // Filters set up the info line with no count check, unlike
                                // backgrounds and frames.
                                infoT = (AutoResizeTextView)findViewById(R.id.infoT);
                                infoT.setVisibility(View.VISIBLE);
                                infoT.setTypeface(FontsHelper.getInstance(CustomGalleryActivity.this).getFont());
                                infoT.setText(getString(R.string.filter_info));
                                adapter.addAll(getFilters());
                            }
                        }
                        // Runs after the list is filled so the empty-state image reflects the
                        // final item count.
                        checkImageStatus();
                        // Nothing else runs on this thread, so its looper ends once the list is
                        // filled.
                        looper.quit();
                    }

                });

                Looper.loop();
            }
        }.start();

    }

    /**
     * Reads the live selection count from the adapter, so it can only be called once init has
     * created the adapter.
     */
    public void clearAllEnableOrDisable(){
        if(adapter.getNumberOfSelected()>0){
            clearAllContainer.setBackgroundResource(getResources().getIdentifier("my_background_selector", "drawable", getPackageName()));
        }else{
            clearAllContainer.setBackgroundResource(getResources().getIdentifier("disabled", "drawable", getPackageName()));

        }
    }
    /**
     * Same look switch driven by an explicit count, for use before the adapter exists.
     */
    public void clearAllEnableOrDisable(int numOfPictures){
        if(numOfPictures>0){
            clearAllContainer.setBackgroundResource(getResources().getIdentifier("my_background_selector", "drawable", getPackageName()));
        }else{
            clearAllContainer.setBackgroundResource(getResources().getIdentifier("disabled", "drawable", getPackageName()));
        }
    }


    /**
     * Shows the no-media image when the adapter holds no items, for example when the query finds
     * no photos or every path is filtered out.
     */
    private void checkImageStatus() {
        if (adapter.data.size() == 0) {
            imgNoMedia.setVisibility(View.VISIBLE);
        } else {
            imgNoMedia.setVisibility(View.GONE);
        }
    }

    /**
     * Selected-count label; set in init and rewritten after each selection change and after clear
     * all.
     */
    TextView counter;
    /**
     * Queries the media store for image paths ordered by _ID ascending, marks those already in the
     * saved "selectedpicture" list as selected, and tells the adapter how many it marked.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<>();
        ArrayList<String> selectedPics = PreferencesManager.getInstance(CustomGalleryActivity.this).getStringList("selectedpicture");
        int numberOfSelected=0;
        try {
            final String[] columns = { MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID };
            Cursor imagecursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null,
                    null, MediaStore.Images.Media._ID);

            if (imagecursor != null && imagecursor.getCount() > 0) {

                while (imagecursor.moveToNext()) {
                    CustomGallery item = new CustomGallery();

                    int dataColumnIndex = imagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    item.data = imagecursor.getString(dataColumnIndex);
                    if(selectedPics.contains(item.data)){
                        item.isSelected = true;
                        numberOfSelected++;
                    }
                    // Paths with a segment starting with a dot, such as /sdcard/.thumbnails/a.jpg,
                    // are left out of the grid.
                    if(!item.data.contains("/.")){
                        galleryList.add(item);
                    }
                }
            }
            if (imagecursor != null) {
                imagecursor.close();
            }
            // Reached only when the query and loop throw nothing; an exception skips this and the
            // method returns whatever was collected so far.
            adapter.setNumberOfSelected(numberOfSelected);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // show newest photo at beginning of the list
        Collections.reverse(galleryList);
        // The list is in ascending _ID order from the query, so after the reverse, ids 5, 9, 12
        // appear as 12, 9, 5.
        return galleryList;
    }
    /**
     * Info line above the grid; it is looked up only when a type shows it.
     */
    AutoResizeTextView infoT;
    /**
     * Builds the background list: a no_bg entry, then one entry per color in R.array.colors, then
     * drawables bg1 to bgN for the unlocked count, marking whichever entry matches the stored
     * "bgch".
     */
    private ArrayList<CustomGallery> getBgs() {
        ArrayList<CustomGallery> images = new ArrayList<CustomGallery>();
        // The flag says which form "bgch" holds; only that form is read, so the other stays 0 or
        // empty and cannot match.
        boolean bgOrRes = PreferencesManager.getInstance(this).getBooleanValue("bgchorres", false);
        int res=0;
        String data="";
        if(bgOrRes)
            data = PreferencesManager.getInstance(this).getStringValue("bgch", "");
        else
            res = PreferencesManager.getInstance(this).getIntValue("bgch", getResources().getIdentifier("no_bg", "drawable", getPackageName()));
        {//No
            CustomGallery item = new CustomGallery();
            item.resId = getResources().getIdentifier("no_bg", "drawable", getPackageName());
            // The no-background entry is marked when the stored id is no_bg or 0, or when the
            // stored string equals "#00000000".
            if (!bgOrRes && res == item.resId || (!bgOrRes && res == 0) || (bgOrRes && data.equals("#00000000"))) {
                item.isSelected = true;
            }
            images.add(item);
        }

        // Color entries set only their data string and are matched against the stored string,
        // never against the stored id.
        String[] colors  = getResources().getStringArray(R.array.colors);
        for (int i = 0; i < colors.length; i++) {
            CustomGallery item = new CustomGallery();
            item.data = colors[i];
            if (bgOrRes && item.data.equals(data)) {
                item.isSelected = true;
            }
            images.add(item);
        }
        // The unlocked count comes from "noub" when stored, otherwise the smaller of the total and
        // unlocked resource counts; for example, 20 total and 8 unlocked lists bg1 to bg8.
        int numberOfUnlockedBgs = PreferencesManager.getInstance(this).getIntValue("noub",Math.min(Integer.valueOf(getString(R.string.number_of_bgs)), Integer.valueOf(getString(R.string.number_of_unlocked_bgs))));
        for (int i = 1; i <= numberOfUnlockedBgs; i++) {
            CustomGallery item = new CustomGallery();
            item.resId = getResources().getIdentifier("bg" + String.valueOf(i), "drawable", getPackageName());
            if(!bgOrRes && res == item.resId)
                item.isSelected = true;
            images.add(item);

        }
        return images;
    }
    /**
     * Builds the frame list like getBgs but without colors: no_frame first, then frame1 to frameN,
     * marking the entry whose id equals the stored "frameres", which defaults to no_frame.
     */
    private ArrayList<CustomGallery> getFrames() {
        ArrayList<CustomGallery> images = new ArrayList<CustomGallery>();
        int frame = PreferencesManager.getInstance(this).getIntValue("frameres", getResources().getIdentifier("no_frame", "drawable", getPackageName()));
        {//No
            CustomGallery item = new CustomGallery();
            item.resId = getResources().getIdentifier("no_frame", "drawable", getPackageName());
            if(item.resId == frame){
                item.isSelected = true;
            }
            images.add(item);
        }
        // Same unlock rule as backgrounds: "noufs" when stored, otherwise min(total, unlocked).
        int numberOfUnlockedFrames = PreferencesManager.getInstance(this).getIntValue("noufs",Math.min(Integer.valueOf(getString(R.string.number_of_frames)), Integer.valueOf(getString(R.string.number_of_unlocked_frames))));
        for (int i = 1; i <= numberOfUnlockedFrames; i++) {
            CustomGallery item = new CustomGallery();
            item.resId = getResources().getIdentifier("frame" + String.valueOf(i), "drawable", getPackageName());
            if(item.resId == frame){
                item.isSelected = true;
            }
            images.add(item);
        }
        return images;
    }
    /**
     * Builds no_filter plus filter1 to filterN for every configured filter, with no unlock limit;
     * the stored id is the list position, so id 0 marks no_filter.
     */
    private ArrayList<CustomGallery> getFilters() {
        ArrayList<CustomGallery> images = new ArrayList<CustomGallery>();
        int filter = PreferencesManager.getInstance(this).getIntValue("filterid", 0);
        {//No
            CustomGallery item = new CustomGallery();
            item.resId = getResources().getIdentifier("no_filter", "drawable", getPackageName());
            if(filter == 0){
                item.isSelected = true;
            }
            images.add(item);
        }
        for (int i = 1; i <= Integer.valueOf(getString(R.string.number_of_filters)); i++) {
            CustomGallery item = new CustomGallery();
            item.resId = getResources().getIdentifier("filter" + String.valueOf(i), "drawable", getPackageName());
            if(i == filter){
                item.isSelected = true;
            }
            images.add(item);
        }

        return images;
    }

    /**
     * Set once back press has asked for the exit interstitial; later back presses and the
     * ad-closed callback finish only after that.
     */
    boolean cmsShouldExit = false;
    @Override
    public void bannerAvaiableForActionID(String actionId) {
        // Replaces any banner already in the ad container; nothing changes when the library
        // returns no view.
        ViewGroup banner = CMSMain.bannerViewForActionID(CustomGalleryActivity.this, getString(R.string.cms_banner));
        if(banner != null){
            adViewR.removeAllViews();
            adViewR.addView(banner);
        }
    }

    @Override
    public void stickeeAvaiableForActionID(String actionId) {
        // Any exception from showing the sticker is swallowed, so it cannot end the activity.
        try {
            CMSMain.showStickeeForActionID(this, getString(R.string.cms_stickeez));
        } catch (Exception e) {
        }
    }
    @Override
    public void onBackPressed() {
        // When the library consumes back, the activity closes only if an exit ad was already
        // requested. Otherwise it sets the flag and requests the exit interstitial; if none is
        // shown it finishes now, else fullScreenADclosedForActionID finishes it when the ad
        // closes.
        if(CMSMain.onBackPressed()){
            if(cmsShouldExit) finish();
        }else{
            cmsShouldExit = true;
            if(!CMSMain.showInterstitialForActionID(this,getString(R.string.cms_app_exit))){
                finish();
            }
        }
    }

    @Override
    public void fullScreenADclosedForActionID(String actionId) {
        // Only the exit ad's close ends the activity, and only after back press has set
        // cmsShouldExit.
        if(actionId.equalsIgnoreCase(getString(R.string.cms_app_exit))){
            if(cmsShouldExit){
                finish();
            }
        }
    }
}
