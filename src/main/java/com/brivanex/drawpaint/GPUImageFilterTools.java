package com.brivanex.drawpaint;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the curve effects' filters and turns seekbar percentages into filter settings.
 */
public class GPUImageFilterTools {

    /**
     * NORMAL leaves the image as it is; each ACV_ type is a tone curve read from the raw .acv
     * file of the same name.
     */
    public enum FilterType {
        NORMAL,
        ACV_afterglow, ACV_alice_in_wonderland, ACV_ambers, ACV_august_march, ACV_aurora,
        ACV_blood_orange, ACV_blue_poppies, ACV_carousel, ACV_cold_desert, ACV_cold_heart,
        ACV_digital_film, ACV_documentary, ACV_electric, ACV_ghosts_in_your_head,
        ACV_good_luck_charm, ACV_green_envy, ACV_humming_bees, ACV_hummingbirds, ACV_kiss_kiss,
        ACV_left_hand_blues, ACV_light_parades, ACV_lullabye, ACV_midnight_hour,
        ACV_moth_wings, ACV_old_postcards, ACV_old_postcards_ii, ACV_peacock_feathers,
        ACV_pistol, ACV_ragdoll, ACV_rivers_and_rain, ACV_rose_thorns_one, ACV_rose_thorns_two,
        ACV_set_you_free, ACV_snow_white, ACV_sparks, ACV_toes_in_the_ocean, ACV_twin_lungs,
        ACV_tz_curves_s, ACV_wild_at_heart, ACV_window_warmth, ACV_daisyspell, ACV_goldvase,
        ACV_lemonpell, ACV_oldpoppy, ACV_ivorybow
    }

    /**
     * NORMAL gives a plain pass-through filter; any ACV_ type gives a tone curve filter read from
     * rawResId.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type, int rawResId) {
        if (type == FilterType.NORMAL) {
            return new GPUImageFilter();
        }
        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        InputStream is = context.getResources().openRawResource(rawResId);
        try {
            toneCurveFilter.setFromCurveFileInputStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return toneCurveFilter;
    }

    /**
     * Maps a 0 to 100 percentage onto the setting of a saturation or vignette filter; other
     * filters are left unchanged.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            }
        }

        private float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
