// Stand-in for the photo-filters library's com.zomato.photofilters.FilterPack (the AndroidHive fork
// is not served): a few ready filters, each built from sub-filters.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /** A new list of the ready filters, each a new Filter with its name. */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        Filter bright = new Filter("Bright");
        bright.addSubFilter(new BrightnessSubFilter(30));
        bright.addSubFilter(new ContrastSubFilter(1.1f));
        filters.add(bright);

        Filter warm = new Filter("Warm");
        warm.addSubFilter(new ColorOverlaySubFilter(40, 1f, 0.5f, 0f));
        filters.add(warm);

        Filter cool = new Filter("Cool");
        cool.addSubFilter(new ColorOverlaySubFilter(40, 0f, 0.4f, 1f));
        filters.add(cool);

        Filter mono = new Filter("Mono");
        mono.addSubFilter(new SaturationSubFilter(0f));
        mono.addSubFilter(new ContrastSubFilter(1.2f));
        filters.add(mono);

        Filter vivid = new Filter("Vivid");
        vivid.addSubFilter(new SaturationSubFilter(1.5f));
        vivid.addSubFilter(new ContrastSubFilter(1.15f));
        filters.add(vivid);

        Filter fade = new Filter("Fade");
        fade.addSubFilter(new ContrastSubFilter(0.8f));
        fade.addSubFilter(new BrightnessSubFilter(20));
        filters.add(fade);
        return filters;
    }
}
