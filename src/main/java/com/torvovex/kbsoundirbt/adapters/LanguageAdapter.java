/*
 * Shows a list of language names as RecyclerView rows and reports a tapped row to the
 * OnItemClickListener given to the constructor. Each row gets the same single layout; on every
 * bind the adapter sets the row text, attaches a click listener for that name and position, and
 * shows the check icon only when the name matches the current app language. The current language
 * comes from KbsoundApplication and falls back to the device locale when none is stored; both are
 * turned into display strings through Utils before the comparison.
 */
package com.torvovex.kbsoundirbt.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.torvovex.kbsoundirbt.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Adapter class for Language List RecyclerView.
 */

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageListViewHolder> {

    /**
     * The only view type: getItemViewType returns it for every position, so onCreateViewHolder
     * always takes its first case.
     */
    private static final int VIEW_TYPE_SIMPLE_ITEM = 0;
    public static String TAG = "eiss_language";
    public static String TAG1 = "eiss_ble";
    private final OnItemClickListener mItemClickListener;
    private Activity mActivity;
    private List<String> mLanguageList;
    private LayoutInflater mLayoutInflater;

    /**
     * Interface to handle list action.
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped row's text and the adapter position it had when the row was last
         * bound.
         */
        void onSelectLanguage(String languageName, int position);
    }

    /**
     * Constructor to initialize parameters.
     *
     * @param activity     Activity instance.
     * @param languageList Language list.
     */
    public LanguageAdapter(Activity activity, List<String> languageList, OnItemClickListener itemClickListener) {
        mActivity = activity;
        mLanguageList = languageList;
        mLayoutInflater = LayoutInflater.from(activity);
        mItemClickListener = itemClickListener;

    }

    /**
     * Only swaps the list reference and does not notify the RecyclerView, so rows show the new
     * data once the caller triggers a refresh. The list must not be null, since its size is logged
     * straight away.
     */
    public void updateLanguageList(List<String> newLanguageList) {
        mLanguageList = newLanguageList;
        CustomAppLog.log("e", TAG, "updateHeadsetList: " + mLanguageList.size());
    }

    @Override
    public int getItemCount() {
        CustomAppLog.log("e", TAG, "getItemCount: " + mLanguageList.size());
        return mLanguageList.size();
    }

    @Override
    public LanguageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_SIMPLE_ITEM:
                view = mLayoutInflater.inflate(R.layout.language_row, parent, false);
                CustomAppLog.log("i", TAG, "onCreateViewHolder");

                return new LanguageListViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final LanguageListViewHolder holder, int position) {

        holder.mLanguageName.setText(mLanguageList.get(position));


        // A recycled holder is rebound here, so the click listener is replaced each time and
        // reports the item now shown rather than an earlier one.
        holder.bind(mLanguageList.get(position), position, mItemClickListener);

        // Runs on every bind and sets the icon both ways, so a recycled row never keeps a check
        // mark from the item it held before. For example, if the stored language converts to the
        // same string as the row at position 3, only that row shows the icon.
        if (getSelectedLanguage().equals(mLanguageList.get(position))) {
            holder.mLanguageCheckIcon.setVisibility(View.VISIBLE);

        } else {
            holder.mLanguageCheckIcon.setVisibility(View.GONE);
        }
    }

    /**
     * An empty stored language means none has been chosen, so the device locale's language code is
     * converted instead. The result is compared with list entries using equals. getCurrentLanguage
     * must not return null, because isEmpty is called on it.
     */
    private String getSelectedLanguage() {
        String selectedLanguage = KbsoundApplication.getCurrentLanguage();
        String phoneDefaultLanguage = Locale.getDefault().getLanguage();
        return selectedLanguage.isEmpty() ? Utils.convertLocaleCodeToString(mActivity, phoneDefaultLanguage) : Utils.convertLocaleCodeToString(mActivity, selectedLanguage);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_SIMPLE_ITEM;
    }

    /**
     * View holder for the language list RecyclerView.
     */
    class LanguageListViewHolder extends RecyclerView.ViewHolder {

        TextView mLanguageName;

        LinearLayout mLanguageLayout;

        ImageView mLanguageCheckIcon;


        /**
         * Looks up the row's text, click target and check icon once, so later binds do not search
         * the view tree again.
         */
        LanguageListViewHolder(View itemView) {
            super(itemView);

            mLanguageName = (TextView) itemView.findViewById(R.id.language_tv);
            mLanguageLayout = (LinearLayout) itemView.findViewById(R.id.selecting_language_layout);
            mLanguageCheckIcon = (ImageView) itemView.findViewById(R.id.language_selected_iv);

        }

        /**
         * Setting listener for action.
         *
         * @param aLanguageName Language.
         * @param aPosition      Item position.
         * @param listener       {@link OnItemClickListener} variable.
         */
        public void bind(final String aLanguageName, final int aPosition, final
        OnItemClickListener listener) {

            // The whole row layout is the click target, not only the text.
            mLanguageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onSelectLanguage(aLanguageName, aPosition);
                }
            });
        }
    }
}
