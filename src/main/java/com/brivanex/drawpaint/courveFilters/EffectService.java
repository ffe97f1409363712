/*
 * Lazily creates one shared EffectService and, on request, builds the catalogue of bundled curve
 * filters as FilterEffect objects. Callers first obtain the instance through getInst and then call
 * getLocalFilters, which keeps no state between calls and returns a new list each time. Every
 * entry pairs a numeric title string with a GPUImageFilterTools filter type, a degree of 0 and a
 * raw resource id for its curve file.
 */
package com.brivanex.drawpaint.courveFilters;

import com.brivanex.drawpaint.GPUImageFilterTools;
import com.brivanex.drawpaint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that supplies the curve filter effects bundled with the app.
 */
public class EffectService {
    /**
     * The one shared instance; stays null until the first getInst call creates it.
     */
    private static EffectService mInstance;
    
    /**
     * Uses double-checked locking: the unlocked null test skips synchronisation once the instance
     * exists, and the repeat test inside the class lock stops two threads that both saw null from
     * each building their own instance.
     */
    public static EffectService getInst() {
        if (mInstance == null) {
            synchronized (EffectService.class) {
                if (mInstance == null) {
                    mInstance = new EffectService();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * Private so that getInst is the only way to obtain an instance.
     */
    private EffectService() {
        
    }
    
    /**
     * Get all local filters.
     */
    public List<FilterEffect> getLocalFilters() {
        // A fresh ArrayList on every call, so a caller may reorder or trim its copy without
        // changing what later calls return.
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        // Entry "1" uses the NORMAL type yet carries the afterglow curve resource, the same
        // resource id as entry "2".
        filters.add(new FilterEffect("1", GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.afterglow));

        // Add order is list order and titles count up from "1", so the entry at index i has the
        // title of i + 1; for example index 3 holds "4", the ambers curve.
        filters.add(new FilterEffect("2", GPUImageFilterTools.FilterType.ACV_afterglow, 0, R.raw.afterglow));
        filters.add(new FilterEffect("3", GPUImageFilterTools.FilterType.ACV_alice_in_wonderland, 0,
                R.raw.alice_in_wonderland));
        filters.add(new FilterEffect("4", GPUImageFilterTools.FilterType.ACV_ambers, 0, R.raw.ambers));
        filters.add(new FilterEffect("5", GPUImageFilterTools.FilterType.ACV_august_march, 0, R.raw.august_march));
        filters.add(new FilterEffect("6", GPUImageFilterTools.FilterType.ACV_aurora, 0, R.raw.aurora));
        filters.add(new FilterEffect("7", GPUImageFilterTools.FilterType.ACV_blood_orange, 0, R.raw.blood_orange));
        filters.add(new FilterEffect("8", GPUImageFilterTools.FilterType.ACV_blue_poppies, 0, R.raw.blue_poppies));
        filters.add(new FilterEffect("9", GPUImageFilterTools.FilterType.ACV_carousel, 0, R.raw.carousel));
        filters.add(new FilterEffect("10", GPUImageFilterTools.FilterType.ACV_cold_desert, 0, R.raw.cold_desert));
        filters.add(new FilterEffect("11", GPUImageFilterTools.FilterType.ACV_cold_heart, 0, R.raw.cold_heart));
        filters.add(new FilterEffect("12", GPUImageFilterTools.FilterType.ACV_digital_film, 0, R.raw.digital_film));
        filters.add(new FilterEffect("13", GPUImageFilterTools.FilterType.ACV_documentary, 0, R.raw.documentary));
        filters.add(new FilterEffect("14", GPUImageFilterTools.FilterType.ACV_electric, 0, R.raw.electric));
        filters.add(new FilterEffect("15", GPUImageFilterTools.FilterType.ACV_ghosts_in_your_head, 0,
                R.raw.ghosts_in_your_head));
        filters.add(new FilterEffect("16", GPUImageFilterTools.FilterType.ACV_good_luck_charm, 0, R.raw.good_luck_charm));
        filters.add(new FilterEffect("17", GPUImageFilterTools.FilterType.ACV_green_envy, 0, R.raw.green_envy));
        filters.add(new FilterEffect("18", GPUImageFilterTools.FilterType.ACV_humming_bees, 0, R.raw.humming_bees));
        filters.add(new FilterEffect("19", GPUImageFilterTools.FilterType.ACV_hummingbirds, 0, R.raw.hummingbirds));
        filters.add(new FilterEffect("20", GPUImageFilterTools.FilterType.ACV_kiss_kiss, 0, R.raw.kiss_kiss));
        filters.add(new FilterEffect("21", GPUImageFilterTools.FilterType.ACV_left_hand_blues, 0, R.raw.left_hand_blues));
        filters.add(new FilterEffect("22", GPUImageFilterTools.FilterType.ACV_light_parades, 0, R.raw.light_parades));
        filters.add(new FilterEffect("23", GPUImageFilterTools.FilterType.ACV_lullabye, 0, R.raw.lullabye));
        filters.add(new FilterEffect("24", GPUImageFilterTools.FilterType.ACV_midnight_hour, 0, R.raw.midnight_hour));
        filters.add(new FilterEffect("25", GPUImageFilterTools.FilterType.ACV_moth_wings, 0, R.raw.moth_wings));
        filters.add(new FilterEffect("26", GPUImageFilterTools.FilterType.ACV_old_postcards, 0, R.raw.old_postcards));
        filters.add(new FilterEffect("27", GPUImageFilterTools.FilterType.ACV_old_postcards_ii, 0,
                R.raw.old_postcards_ii));
        filters.add(new FilterEffect("28", GPUImageFilterTools.FilterType.ACV_peacock_feathers, 0,
                R.raw.peacock_feathers));
        filters.add(new FilterEffect("29", GPUImageFilterTools.FilterType.ACV_pistol, 0, R.raw.pistol));
        filters.add(new FilterEffect("30", GPUImageFilterTools.FilterType.ACV_ragdoll, 0, R.raw.ragdoll));
        filters.add(new FilterEffect("31", GPUImageFilterTools.FilterType.ACV_rivers_and_rain, 0, R.raw.rivers_and_rain));
        filters.add(new FilterEffect("32", GPUImageFilterTools.FilterType.ACV_rose_thorns_one, 0, R.raw.rose_thorns_one));
        filters.add(new FilterEffect("33", GPUImageFilterTools.FilterType.ACV_rose_thorns_two, 0, R.raw.rose_thorns_two));
        filters.add(new FilterEffect("34", GPUImageFilterTools.FilterType.ACV_set_you_free, 0, R.raw.set_you_free));
        filters.add(new FilterEffect("35", GPUImageFilterTools.FilterType.ACV_snow_white, 0, R.raw.snow_white));
        filters.add(new FilterEffect("36", GPUImageFilterTools.FilterType.ACV_sparks, 0, R.raw.sparks));
        filters.add(new FilterEffect("37", GPUImageFilterTools.FilterType.ACV_toes_in_the_ocean, 0, R.raw.toes_in_the_ocean));
        filters.add(new FilterEffect("38", GPUImageFilterTools.FilterType.ACV_twin_lungs, 0, R.raw.twin_lungs));
        filters.add(new FilterEffect("39", GPUImageFilterTools.FilterType.ACV_tz_curves_s, 0, R.raw.tz_curves_s));
        filters.add(new FilterEffect("40", GPUImageFilterTools.FilterType.ACV_wild_at_heart, 0, R.raw.wild_at_heart));
        filters.add(new FilterEffect("41", GPUImageFilterTools.FilterType.ACV_window_warmth, 0, R.raw.window_warmth));

        // Entries "42" to "46" continue the same numbering, so a filter appended here should take
        // title "47" to keep index and title in step.
        filters.add(new FilterEffect("42", GPUImageFilterTools.FilterType.ACV_daisyspell, 0, R.raw.daisyspell));
        filters.add(new FilterEffect("43", GPUImageFilterTools.FilterType.ACV_goldvase, 0, R.raw.goldvase));
        filters.add(new FilterEffect("44", GPUImageFilterTools.FilterType.ACV_lemonpell, 0, R.raw.lemonpell));
        filters.add(new FilterEffect("45", GPUImageFilterTools.FilterType.ACV_oldpoppy, 0, R.raw.oldpoppy));
        filters.add(new FilterEffect("46", GPUImageFilterTools.FilterType.ACV_ivorybow, 0, R.raw.ivorybow));



        // Returns 46 entries, all with degree 0; the list is never empty.
        return filters;
    }
}
