/*
 * Feeds a RecyclerView with a list of theme cards interleaved with native ad slots. addThemes
 * rebuilds the item list from the given themes, each item reports its own view type,
 * onCreateViewHolder builds a theme holder wired to the click callback or an ad holder, and
 * onBindViewHolder lets each item bind itself. Ad holders report loaded or removed ads back
 * through callbacks that store them in nativeAds keyed by adapter position. Binding an ad slot
 * reads the ad for that position from the map, which is null until one has been stored.
 */
package com.welnofen.voice.english.themes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welnofen.voice.english.Modelss.ThemeModels;
import com.welnofen.voice.english.holder.NativeAdViewHolder;
import com.welnofen.voice.english.holder.ThemeViewHolder;
import com.welnofen.voice.english.adapter.ListItem;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ViewType {
        NATIVE_AD,
        REAL_ITEM
    }

    private String nativeAdId;
    private Function1<? super ThemeModels, Unit> themeClickListener;
    /**
     * Flattened display list; its index is the adapter position used by every other method and as
     * the key of nativeAds.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private HashMap<Integer, UnifiedNativeAd> nativeAds = new HashMap<>();

    public ThemeAdapter(String nativeAdId, Function1<? super ThemeModels, Unit> onThemeClick) {
        this.nativeAdId = nativeAdId;
        this.themeClickListener = onThemeClick;
    }

    /**
     * Ad slot entry; it starts with no ad and gets one assigned on each bind.
     */
    private static final class NativeAdItem extends ListItem {
        private UnifiedNativeAd nativeAd;

        public NativeAdItem(UnifiedNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public int getViewType() {
            return ThemeAdapter.ViewType.NATIVE_AD.ordinal();
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
            ((NativeAdViewHolder) holder).bind(this.nativeAd, position);
        }

        public final void setNativeAd(UnifiedNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }
    }

    /**
     * Theme entry that binds its model to a ThemeViewHolder.
     */
    private static final class ThemeItem extends ListItem {
        private ThemeModels themeModel;

        public ThemeItem(ThemeModels themeModel) {
            this.themeModel = themeModel;
        }

        @Override
        public int getViewType() {
            return ThemeAdapter.ViewType.REAL_ITEM.ordinal();
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
            ((ThemeViewHolder) holder).bind(this.themeModel, position);
        }
    }

    public final void addThemes(boolean showAds, ArrayList<ThemeModels> themes) {
        // Old entries are dropped first; a null theme list leaves the adapter empty, and the
        // full-data refresh runs in either case.
        this.items.clear();
        if (themes != null) {
            int index = 0;
            for (ThemeModels theme : themes) {
                int position = index;
                // With ads on, an ad slot goes before theme index 2 and then before every fourth theme from index 6.
                if (showAds) {
                    // For example, 11 themes give 14 items: ads land at positions 2, 7 and 12,
                    // before themes 2, 6 and 10 (10 - 2 = 8 is a multiple of 4, while 5 - 2 = 3 is
                    // not).
                    if (position == 2) {
                        this.items.add(new NativeAdItem(null));
                    } else if (position > 4) {
                        position -= 2;
                        if (position % 4 == 0) {
                            this.items.add(new NativeAdItem(null));
                        }
                    }
                }
                this.items.add(new ThemeItem(theme));
                index++;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything not reported as a theme item is treated as an ad slot, so only these two
        // ordinals reach onCreateViewHolder.
        return this.items.get(position).getViewType() == ViewType.REAL_ITEM.ordinal() ? ViewType.REAL_ITEM.ordinal() : ViewType.NATIVE_AD.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = this.items.get(position);
        // Assigning the stored ad before bind means a recycled ad holder gets the ad for its new
        // position, or null if none was loaded there.
        if (item instanceof NativeAdItem) {
            ((NativeAdItem) item).setNativeAd(this.nativeAds.get(position));
        }
        item.bind(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are built by view type; both inflate without attaching, since RecyclerView
        // attaches item views itself.
        if (viewType == ViewType.REAL_ITEM.ordinal()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
            return new ThemeViewHolder(itemView, this.themeClickListener);
        }
        View adItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_admob_native_ad, parent, false);
        // Keeps each loaded native ad under its adapter position.
        Function2<UnifiedNativeAd, Integer, Unit> onAdLoaded = (nativeAd, position) -> {
            ThemeAdapter.this.getNativeAds().put(position, nativeAd);
            return Unit.INSTANCE;
        };
        // Drops the stored ad for a position when the holder reports it removed, so later binds
        // there get null.
        Function1<Integer, Unit> onAdRemoved = position -> {
            ThemeAdapter.this.getNativeAds().remove(position);
            return Unit.INSTANCE;
        };
        return new NativeAdViewHolder(adItemView, this.nativeAdId, onAdLoaded, onAdRemoved);
    }

    /**
     * Returns the live map, not a copy; the holder callbacks above write into it through this
     * getter.
     */
    public final HashMap<Integer, UnifiedNativeAd> getNativeAds() {
        return this.nativeAds;
    }
}
