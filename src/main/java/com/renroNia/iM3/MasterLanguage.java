/*
 * Translates UI strings and scales fonts from saved settings. setMap fills a static key-to-text
 * map from three JSON arrays held in SettingPreferences. getMaping returns mapped text only when
 * the saved language is Spanish, and falls back to the given English text otherwise or on any
 * error. getFontSize turns the saved size name into a scale factor, which getFontConfiguration
 * multiplies into the current font scale.
 */
package com.renroNia.iM3;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.renroNia.iM3.util.SettingPreferences;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasterLanguage {

    @Inject public SettingPreferences preferencesObj;
    /**
     * Static and shared by every instance; it is null until setMap runs, and in that case
     * getMaping's lookup throws, the exception is caught, and the English text is returned.
     */
    static public HashMap<String, String> langHashMap;

    /**
     * With Spanish selected and the key present, the mapped text is returned; a missing key or any
     * other language gives engValue.
     */
    public String getMaping(String key,String engValue){

        try{

            // Injects on first use so that instances created with new still work; if the field is
            // still null afterwards, English is returned.
            if(preferencesObj==null)
            {
                Im3Application.getInstance().getiM3Component().inject(this);
            }
            if(preferencesObj==null)
            {
                return engValue;
            }

            if(preferencesObj.getLanguageID(Im3Application.context).equals("Spanish")){
                return langHashMap.get(key) != null ? langHashMap.get(key) : engValue;
            }
            else {
                return engValue;
            }
        }catch(Exception ex){
            return engValue;
        }
    }

    /**
     * Light, Small, Medium, Large and Larger give 0.8, 0.9, 1.0, 1.1 and 1.2; any other name or an
     * error gives 1.0.
     */
    public String getFontSize(){

        try{

            if(preferencesObj==null)
            {
                Im3Application.getInstance().getiM3Component().inject(this);
            }

            if(preferencesObj==null)
            {
                return "1.0";
            }

            if(preferencesObj.getFontSize(Im3Application.context).equals("Light")){
                return "0.8";
            }else if(preferencesObj.getFontSize(Im3Application.context).equals("Small")){
                return "0.9";
            }else if(preferencesObj.getFontSize(Im3Application.context).equals("Medium")){
                return "1.0";
            }else if(preferencesObj.getFontSize(Im3Application.context).equals("Large")){
                return "1.1";
            }else if(preferencesObj.getFontSize(Im3Application.context).equals("Larger")){
                return "1.2";
            }else{
                return "1.0";
            }
        }catch(Exception ex){
            return "1.0";
        }
    }

    /**
     * The configuration that scales a screen's text by the size chosen in SettingActivity; Medium keeps the normal size.
     */
    public Configuration getFontConfiguration(Context base){
        Configuration configuration = new Configuration();
        // Multiplies the current system scale, so 1.15 with Large (1.1) gives about 1.265; every
        // other Configuration field is left at its default.
        configuration.fontScale = base.getResources().getConfiguration().fontScale * Float.parseFloat(getFontSize());
        return configuration;
    }

    /**
     * The int is used as a string resource id, and its text is the English fallback for the key
     * noRecord.
     */
    public String getNoRecordFound(int woNumber){
        return getMaping("noRecord", Im3Application.context.getString(woNumber));

    }

    /**
     * Rebuilds the map from scratch. A parse error in any array stops the build at that point,
     * leaves a partial or empty map, and is only logged.
     */
    public void setMap(Context context){
        try {
            Im3Application.getInstance().getiM3Component().inject(this);
            langHashMap = new HashMap<>();

            JSONArray jsonarray1 = new JSONArray(preferencesObj.getLanguageArray1(context));
            JSONArray jsonarray2 = new JSONArray(preferencesObj.getLanguageArray2(context));
            JSONArray jsonarray3 = new JSONArray(preferencesObj.getLanguageArray3(context));

            for (int i = 0; i < jsonarray1.length(); ++i) {
                JSONObject language = jsonarray1.getJSONObject(i);
                String L = language.getString("L");
                String N = language.getString("N");

                // From API 24, putIfAbsent keeps the first value for a repeated key, so a key
                // found in both the first and third arrays keeps the first array's text. Below API
                // 24, put lets the later array overwrite it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    langHashMap.putIfAbsent(L, N);
                }else {
                    langHashMap.put(L, N);
                }
            }

            for (int i = 0; i < jsonarray2.length(); ++i) {
                JSONObject language = jsonarray2.getJSONObject(i);
                String L = language.getString("L");
                String N = language.getString("N");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    langHashMap.putIfAbsent(L, N);
                }else {
                    langHashMap.put(L, N);
                }
            }

            for (int i = 0; i < jsonarray3.length(); ++i) {
                JSONObject language = jsonarray3.getJSONObject(i);
                String L = language.getString("L");
                String N = language.getString("N");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    langHashMap.putIfAbsent(L, N);
                }else {
                    langHashMap.put(L, N);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
