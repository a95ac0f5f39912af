/*
 * Backs a collection app widget that shows one picture from the chosen pictures or albums, decoded
 * small and optionally filtered. Each factory reloads the picture list in onDataSetChanged and
 * advances num round-robin through it. getItemId then calls loadFilter and setFilter, which decode
 * the picture at num into pictureBitmap and apply the filterid preference. getViewAt wraps that
 * bitmap in a page built from one of two layouts. lastPickedNum and lastPosition let the factory
 * skip re-decoding and rebuilding when nothing changed, and setFilter resets lastPosition so that
 * a new bitmap forces a fresh page.
 */
package com.mibemex.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.mibemex.R;
import com.mibemex.helpers.FilesHelper;
import com.mibemex.helpers.ImageFilters;
import com.mibemex.helpers.ImageHelper;
import com.mibemex.helpers.PreferencesManager;

import java.util.ArrayList;

public class WidgetService extends RemoteViewsService {
    private static final String TAG = WidgetService.class.getSimpleName();
    /**
     * Two entries each, written by every ViewFactory constructor with the same values; their
     * length sets both the page count and the view type count.
     */
    int[] mLayoutIds;
    int[] mLayoutIdsFullScreen;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Log.d(TAG, "onGetViewFactory()");

        // Each request gets its own factory, so the picture index, counter and bitmap live per
        // factory, while the layout arrays belong to the service.
        return new ViewFactory(intent);
    }

    /**
     * num indexes selectedPics for the picture to show, or is -1 when there is none; lastPickedNum
     * is the index already decoded into pictureBitmap.
     */
    private class ViewFactory implements RemoteViewsFactory {
        /**
         * Widget id from the intent, or INVALID_APPWIDGET_ID when the extra is absent.
         */
        private int mInstanceId = 0;
        int lastPosition;
        Bitmap pictureBitmap;
        int num;
        /**
         * Round-robin cursor over selectedPics; num is taken as counter modulo the list size, and
         * counter is reset to 0 each time it reaches a multiple of that size.
         */
        int counter;
        public ArrayList<String> selectedPics;
        /**
         * Cached page, returned unchanged while lastPosition matches the requested position.
         */
        RemoteViews page;

        int lastPickedNum;
        /**
         * Filter id read from the filterid preference; 0, or any value outside 1 to 17, leaves the
         * decoded picture unfiltered.
         */
        int currentFilter;


        boolean firstEnter;


        /**
         * Runs one refresh step off the main thread: flag 0 reloads the list and advances num
         * exactly as onDataSetChanged does, and any other flag rereads the filter and decodes
         * through setFilter.
         */
        public class InitTask extends AsyncTask<Void, Integer, Boolean> {

            int flag;

            public InitTask(int _flag){
                flag = _flag;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                if (flag == 0){
                    loadImages();
                    if (selectedPics.size() > 0) {
                        if (num == -1) {
                            num = 0;
                        }
                        num = (counter++) % selectedPics.size();
                        if (counter % selectedPics.size() == 0) {
                            counter = 0;
                        }
                    } else {
                        // -1 makes setFilter leave pictureBitmap null, so no picture is shown.
                        num = -1;
                    }

                } else {

                    // The filter is read first so that setFilter applies the current filterid
                    // preference.
                    loadFilter(getApplicationContext());

                    setFilter();

                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {

            }

            @Override
            protected void onCancelled() {

            }
        }



        public ViewFactory(Intent intent) {

            mInstanceId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            counter = 0;

            // The starting list comes straight from the selectedpicture preference; loadImages
            // later replaces it and may build it from albums instead.
            selectedPics = PreferencesManager.getInstance(getApplicationContext()).getStringList("selectedpicture");

            mLayoutIds = new int[2];
            mLayoutIdsFullScreen = new int[2];

            // Both slots get the same pair of layouts, and getViewAt chooses between the normal
            // and fullscreen array for each page.
            for (int i = 0; i < 2; i++) {


                mLayoutIds[i] = R.layout.image_layout;
                mLayoutIdsFullScreen[i] = R.layout.image_fullscreen_layout;

            }
        }

        @Override
        public void onCreate() {
            Log.i(TAG, "onCreate()");


            // -1 matches no real position or index, so the first getViewAt builds a page and the
            // first setFilter with a valid num decodes a picture.
            lastPosition = -1;
            lastPickedNum = -1;
            currentFilter = 0;

            firstEnter = true;

        }

        @Override
        public void onDataSetChanged() {

            // The list is rebuilt from preferences before advancing, so pictures added or removed
            // take effect at this step.
            loadImages();
            if (selectedPics.size() > 0) {
                if (num == -1) {
                    num = 0;
                }
                // With three pictures, successive calls give num 0, 1, 2 and counter 1, 2, 3; at 3
                // the modulo test resets counter to 0, so the next call starts again at picture 0.
                num = (counter++) % selectedPics.size();
                if (counter % selectedPics.size() == 0) {
                    counter = 0;
                }
            } else {
                // With no pictures, the next setFilter releases any previous bitmap and decodes
                // nothing.
                num = -1;
            }

        }

        @Override
        public void onDestroy() {
            Log.i(TAG, "onDestroy()");
        }

        @Override
        public int getCount() {
            Log.i(TAG, "getCount() " + mLayoutIds.length);
            // Always 2, the length of mLayoutIds.
            return mLayoutIds.length;
        }

        @Override
        public RemoteViews getViewAt(int position) {


            // A page is rebuilt when the position or the picture changes; setFilter clears
            // lastPosition whenever it replaces the bitmap.
            if(lastPosition != position) {

                // The fullscreen layout is used when the pictureFullScr preference has never been
                // set.
                boolean fullScreen = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("pictureFullScr",true);
                if(fullScreen){
                    // position indexes the two-entry layout arrays, so it has to be 0 or 1, which
                    // is the range getCount reports.
                    page = new RemoteViews(getPackageName(), mLayoutIdsFullScreen[position]);
                }
                else{
                    page = new RemoteViews(getPackageName(), mLayoutIds[position]);
                }

                // pictureBitmap is null when no picture is selected, leaving the image empty.
                page.setImageViewBitmap(R.id.imageAnimationFirst, pictureBitmap);
                lastPosition = position;
            }

            // Only one page is cached, so alternating between positions 0 and 1 rebuilds it on
            // every call.
            return page;

        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the widget host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            Log.i(TAG, "getViewTypeCount()" + mLayoutIds.length);
            return mLayoutIds.length;
        }

        @Override
        public long getItemId(int position) {

            // Decoding happens here rather than in getViewAt: this call picks up the current
            // filter and, if num changed since the last decode, replaces pictureBitmap.
            loadFilter(getApplicationContext());

            setFilter();

            // The position doubles as the id, which fits hasStableIds returning true.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            Log.i(TAG, "hasStableIds()");
            return true;
        }

        public void loadImages(){

            // A null list is replaced before clear so that the album branch has a list to add to.
            if(selectedPics == null){
                selectedPics = new ArrayList<>();
            }

            selectedPics.clear();

            // picoralbum true, which is the default, takes the individually chosen pictures; false
            // collects the files of each selected album, in album order.
            boolean usePictures = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("picoralbum",true);

            if(usePictures){

                // This branch replaces the list reference rather than filling the cleared list.
                selectedPics = PreferencesManager.getInstance(getApplicationContext()).getStringList("selectedpicture");
            }
            else{
                ArrayList<String> selectedAlbums = PreferencesManager.getInstance(getApplicationContext()).getStringList("selectedalbums");

                for(int i = 0; i < selectedAlbums.size(); i++){
                    selectedPics.addAll(FilesHelper.getListFiles(getApplicationContext(),selectedAlbums.get(i)));
                }
            }
        }

        public void loadFilter(Context context){

            currentFilter = PreferencesManager.getInstance(context).getIntValue("filterid",0);

        }

        public void setFilter(){

            // Work happens only when the index changed, so a new filterid alone does not reprocess
            // the current picture; it applies from the next picture change.
            if(lastPickedNum != num) {

                if(pictureBitmap != null) {
                    pictureBitmap.recycle();
                    pictureBitmap = null;
                }
                // Forces getViewAt to rebuild its page with the new bitmap, or with none.
                lastPosition = -1;

                if (num != -1) {

                    // An index past the end of the list decodes nothing and leaves lastPickedNum
                    // unchanged, so the next call tries again.
                    if (selectedPics.size() > num) {
                        // Decoded with a 250 by 250 target size rather than at full size.
                        pictureBitmap = ImageHelper.decodeSampledBitmapFromFile(selectedPics.get(num), 250, 250);
                        lastPickedNum = num;
                    }

                    if(pictureBitmap != null) {
                        if (currentFilter > 0) {

                            // Each case replaces pictureBitmap with the filter's result; an id
                            // above 17 matches no case and keeps the unfiltered picture.
                            switch (currentFilter) {
                                case 1:
                                    pictureBitmap = ImageFilters.changeToGray(pictureBitmap);
                                    break;
                                case 2:
                                    pictureBitmap = ImageFilters.blurWithFilter(pictureBitmap);
                                    break;
                                case 3:
                                    pictureBitmap = ImageFilters.changeToOld(pictureBitmap);
                                    break;
                                case 4:
                                    pictureBitmap = ImageFilters.doColorFilter(pictureBitmap, 0.5, 0.5, 0.5);
                                    break;
                                case 5:
                                    pictureBitmap = ImageFilters.doGamma(pictureBitmap, 0.6, 0.6, 0.6);
                                    break;
                                case 6:
                                    pictureBitmap = ImageFilters.fastblur(pictureBitmap, 5);
                                    break;
                                case 7:
                                    pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_1)));
                                    break;
                                case 8:
                                    pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_2)));
                                    break;
                                case 9:
                                    pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_3)));
                                    break;
                                case 10:
                                    pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_4)));
                                    break;
                                case 11:
                                    pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_5)));
                                    break;
                                case 12:
                                    pictureBitmap = ImageFilters.boost(pictureBitmap, 2, 0.5f);
                                    break;
                                case 13:
                                    pictureBitmap = ImageFilters.tintImage(pictureBitmap, 50);
                                    break;
                                case 14:
                                    pictureBitmap = ImageFilters.boost(pictureBitmap, 3, 6.7f);
                                    break;
                                case 15:
                                    pictureBitmap = ImageFilters.createSepiaToningEffect(pictureBitmap, 1, 100.0, 80.0, 200.0);
                                    break;
                                case 16:
                                    pictureBitmap = ImageFilters.applySnowEffect(pictureBitmap);
                                    break;
                                case 17:
                                    pictureBitmap = ImageFilters.applyBlackFilter(pictureBitmap);
                                    break;
                            }

                        }

                    }
                }
            }

        }

    }
}
