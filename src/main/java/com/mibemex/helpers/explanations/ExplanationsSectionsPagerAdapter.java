/*
 * Supplies a five-page pager of device explanation screens. The constructor builds one Explanation
 * fragment per tab and gives each its layout. getItem hands back that prebuilt fragment for a tab
 * position, and getPageTitle reads the matching title string through the stored Context. The
 * TAB_POSITION constants tie both switches and getCount together, so a new tab needs a constant, a
 * fragment, a title case and a larger NUM_OF_TABS.
 */
package com.mibemex.helpers.explanations;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mibemex.R;

public class ExplanationsSectionsPagerAdapter  extends FragmentPagerAdapter {



    /**
     * Used only to resolve title strings in getPageTitle, so it must stay usable for as long as
     * the pager asks for titles.
     */
    Context mContext;

    public static final int TAB_POSITION_SAMSUNG = 0;
    public static final int TAB_POSITION_HTC = 1;
    public static final int TAB_POSITION_SONY = 2;
    public static final int TAB_POSITION_HUAWEI = 3;
    public static final int TAB_POSITION_ANDROID_2_3 = 4;

    /**
     * Must equal the number of TAB_POSITION constants; positions 0 to NUM_OF_TABS - 1 are the only
     * ones getItem and getPageTitle map.
     */
    static final int NUM_OF_TABS = 5;


    public Explanation htcExplanation;
    public Explanation samsungExplanation;
    public Explanation sonyExplanation;
    public Explanation huaweiExplanation;
    public Explanation android23Explanation;

    public ExplanationsSectionsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        mContext = context;

        // Each layoutId is set before the fragment is handed out, since Explanation inflates it in
        // onCreateView; a recreated fragment reads it back from its saved state instead.
        samsungExplanation = new Explanation();
        samsungExplanation.layoutId = Explanation.samsungLayoutId;

        htcExplanation = new Explanation();
        htcExplanation.layoutId = Explanation.htcLayoutId;

        sonyExplanation = new Explanation();
        sonyExplanation.layoutId = Explanation.sonyLayoutId;

        huaweiExplanation = new Explanation();
        huaweiExplanation.layoutId = Explanation.huaweiLayoutId;

        android23Explanation = new Explanation();
        android23Explanation.layoutId = Explanation.android23LayoutId;


    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 4 matches no case and returns null; the same holds for the title
        // in getPageTitle.
        Explanation fragment = null;

        switch (position){
            case TAB_POSITION_SAMSUNG:
                fragment = samsungExplanation;
                break;
            case TAB_POSITION_HTC:
                fragment = htcExplanation;
                break;
            case TAB_POSITION_SONY:
                fragment = sonyExplanation;
                break;
            case TAB_POSITION_HUAWEI:
                fragment = huaweiExplanation;
                break;
            case TAB_POSITION_ANDROID_2_3:
                fragment = android23Explanation;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_OF_TABS;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title = null;

        switch (position){
            case TAB_POSITION_SAMSUNG:
                title = mContext.getString(R.string.title_expanation_1);
                break;
            case TAB_POSITION_HTC:
                title = mContext.getString(R.string.title_expanation_2);
                break;
            case TAB_POSITION_SONY:
                title = mContext.getString(R.string.title_expanation_3);
                break;
            case TAB_POSITION_HUAWEI:
                title = mContext.getString(R.string.title_expanation_4);
                break;
            case TAB_POSITION_ANDROID_2_3:
                title = mContext.getString(R.string.title_expanation_5);
                break;
        }

        return title;
    }




}
