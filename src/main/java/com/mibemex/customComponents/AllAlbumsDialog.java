/*
 * Shows each album returned by FilesHelper as a checkable row and lets the user pick which albums
 * to keep. The constructor loads the albums and the saved path list. onCreate builds the rows
 * through dataSetChanged, which marks rows whose path was saved, and then derives the counter and
 * the clear-all background from those marks. Row taps, the clear-all tap and deselectAll keep the
 * Album flags, numOfSelectedAlbums and the counter text in step. Pressing buttonB writes the
 * selected paths back to preferences and closes the dialog.
 */
package com.mibemex.customComponents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mibemex.MainActivity;
import com.mibemex.R;
import com.mibemex.helpers.FilesHelper;
import com.mibemex.helpers.FontsHelper;
import com.mibemex.helpers.PreferencesManager;
import com.mibemex.models.Album;

import java.util.ArrayList;

public class AllAlbumsDialog extends OptionDialog {

    /**
     * Album rows in display order. The save step reads only each Album's selected flag, so these
     * flags decide what gets stored.
     */
    ArrayList<Album> albums = new ArrayList<>();
    /**
     * Paths stored by an earlier confirm. dataSetChanged uses them only to pre-mark rows, and
     * deselectAll empties the list so that a rebuild does not mark them again.
     */
    ArrayList<String> savedPathsAlbums = new ArrayList<String>();
    RelativeLayout nativeAd;
    CMSAd cmsAd;
    /**
     * Running count of selected rows, shown in counter. Every path that flips a flag also adjusts
     * or resets this count.
     */
    public int numOfSelectedAlbums;
    RelativeLayout clearAllContainer;
    LinearLayout clearAndCountContainer,container;
    TextView  counter;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        container = (LinearLayout) findViewById(R.id.container);

        container.setVisibility(View.VISIBLE);
        // This must run before the count below, because it is what sets the selected flags from
        // the saved paths.
        dataSetChanged();

        Button mButton = (Button) findViewById(R.id.buttonB);
        mButton.setVisibility(View.VISIBLE);
        mButton.setTypeface(FontsHelper.getInstance(mContext).getFont());
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens here before dismiss, and only on this button. Closing the dialog
                // any other way leaves the stored list as it was.
                saveImagesForSelectedAlbums();
                dismiss();

            }
        });


        // The counter starts from the number of rows actually marked; a saved path that matches
        // no current album is not counted.
        numOfSelectedAlbums = 0;
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).isSelected()) numOfSelectedAlbums++;
        }
        clearAndCountContainer = (LinearLayout) findViewById(R.id.clearAndCountContainer);
        clearAndCountContainer.setVisibility(View.VISIBLE);

        clearAllContainer  = (RelativeLayout) findViewById(R.id.clearAllContainer);

        // counter is assigned further down, but this listener only reads it on a tap, after
        // onCreate has finished.
        clearAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectAll();
                counter.setText("0");
               clearAllEnableOrDisable(0);

            }
        });

        counter = (TextView) findViewById(R.id.counter);
        counter.setText(String.valueOf(numOfSelectedAlbums));


        clearAllEnableOrDisable(numOfSelectedAlbums);




    }

    public AllAlbumsDialog(Context context , CMSAd cmsAd )
    {
        super(context);
        this.cmsAd  = cmsAd;

        // Loaded in the constructor, so the album list and the saved paths already exist when
        // onCreate builds the rows.
        this.albums = FilesHelper.allAlbums(mContext);
        savedPathsAlbums = PreferencesManager.getInstance(mContext).getStringList("selectedalbums");

    }

   /**
    * Appends one row per album to containerL without clearing it first. A second call therefore
    * needs the container emptied beforehand, as deselectAll does.
    */
   public void dataSetChanged()
    {



        for (int i = 0; i < albums.size(); i++) {

            final int index = i;
            final RelativeLayout optionR = (RelativeLayout) inflater.inflate(R.layout.dialog_option_item, null);

            optionR.findViewById(R.id.button).setBackgroundResource(mContext.getResources().getIdentifier("my_background_selector", "drawable", mContext.getPackageName()));

            optionR.findViewById(R.id.iconI).setBackgroundResource(mContext.getResources().getIdentifier("icon_anima", "drawable", mContext.getPackageName()));

            AutoResizeTextView actionNameT = (AutoResizeTextView) optionR.findViewById(R.id.actionNameT);
            actionNameT.setTypeface(FontsHelper.getInstance(mContext).getFont());
            actionNameT.setText(albums.get(i).getDisplayName());

            ImageView iconI = (ImageView) optionR.findViewById(R.id.iconI);

            iconI.setImageResource(mContext.getResources().getIdentifier("icon_photos", "drawable", mContext.getPackageName()));

            final ImageView imgQueueMultiSelected = (ImageView) optionR.findViewById(R.id.imgQueueMultiSelected);
            imgQueueMultiSelected.setVisibility(View.VISIBLE);
            // A saved path matching this album marks both the check image and the model. Rows
            // without a match keep whatever flag the Album already had.
            if (savedPathsAlbums.contains(albums.get(index).getPath())) {
                imgQueueMultiSelected.setSelected(true);
                albums.get(index).setSelected(true);

            }
            optionR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles the flag, the image and the count together. For example, with 2
                    // selected, tapping a selected row leaves 1, and tapping an unselected row
                    // gives 3.
                    if (albums.get(index).isSelected()) {
                        imgQueueMultiSelected.setSelected(false);
                        albums.get(index).setSelected(false);
                        numOfSelectedAlbums--;
                    } else {
                        imgQueueMultiSelected.setSelected(true);
                        albums.get(index).setSelected(true);
                        numOfSelectedAlbums++;

                    }
                    counter.setText(String.valueOf(numOfSelectedAlbums));
                    clearAllEnableOrDisable(numOfSelectedAlbums);

                }
            });
            containerL.addView(optionR);

            // The ad block goes after the fifth album row, so lists with fewer than five albums
            // show no ad. A deselectAll rebuild inflates the ad block again.
            if (i == 4 )
            {
                nativeAd = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.native_ad2, null);
                nativeAd.setVisibility(View.GONE);
                containerL.addView(nativeAd);
                nativeAd.setVisibility(View.VISIBLE);

                if (cmsAd != null) {

                    ImageView iconII = (ImageView) nativeAd.findViewById(R.id.iconI);
                    // A failure to load the ad icon is ignored, so the title and button are still
                    // filled.
                    try {
                        ImageLoader.getInstance().displayImage(cmsAd.getPictureLink("icon"), iconII);
                    } catch (Exception e) {

                    }

                    AutoResizeTextView adTitle = (AutoResizeTextView) nativeAd.findViewById(R.id.adTitle);
                    adTitle.setText(cmsAd.getName());

                    Button buttonAd = (Button) nativeAd.findViewById(R.id.buttonAd);
                    buttonAd.setText(cmsAd.getButtonTitle());


                    // The cast requires the dialog's context to be a MainActivity whenever an ad
                    // is present.
                    cmsAd.registerViewForInteraction(((MainActivity) mContext), buttonAd);


                    View mustView = cmsAd.mustIncludeView(mContext);

                    RelativeLayout chViewId = (RelativeLayout) nativeAd.findViewById(R.id.chViewId);

                    if (mustView != null)
                        chViewId.addView(mustView);
                } else {

                    nativeAd.setVisibility(View.GONE);
                }



            }
        }

    }

   /**
    * Only swaps the clear-all background between an enabled look and a disabled look. Its click
    * listener stays active even at zero.
    */
   public void clearAllEnableOrDisable(int numOfSelected )
    {
        if(numOfSelected > 0 )
            clearAllContainer.setBackgroundResource(mContext.getResources().getIdentifier("my_background_selector", "drawable", mContext.getPackageName()));
        else
            clearAllContainer.setBackgroundResource(mContext.getResources().getIdentifier("disabled", "drawable", mContext.getPackageName()));

    }


    /**
     * Collects the paths of the selected albums in list order and overwrites the stored list. With
     * nothing selected, an empty list is stored. Every save also sets the picoralbum flag to
     * false.
     */
    private void saveImagesForSelectedAlbums() {
        ArrayList<String> albumPath = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).isSelected()) {

                albumPath.add(albums.get(i).getPath());

            }
        }
        PreferencesManager.getInstance(mContext).setStringList("selectedalbums", albumPath);
        PreferencesManager.getInstance(mContext).setBooleanValue("picoralbum", false);


    }

   public void deselectAll( )
    {
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).setSelected(false);
        }

        numOfSelectedAlbums = 0;

        // Emptied so the rebuild below cannot re-mark rows from the old saved paths. The stored
        // preference itself is untouched until the dialog is confirmed.
        savedPathsAlbums.clear();

        // Rows are removed and rebuilt rather than edited in place, which also resets every check
        // image.
        containerL.removeAllViews();


        dataSetChanged();


    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

}
