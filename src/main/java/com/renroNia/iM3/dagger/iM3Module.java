/*
 * Supplies the injection graph with the Context given at construction plus one shared instance
 * each of five helper classes, each built with its no-argument constructor.
 */
package com.renroNia.iM3.dagger;

import android.content.Context;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.CompressFile;
import com.renroNia.iM3.util.DateUtils;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class iM3Module {
    /**
     * Held for the module's lifetime and returned unchanged by provideContext, so every consumer
     * of Context receives whatever object was passed in here.
     */
    private Context context;

    public iM3Module(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    public CommonFunctions provideCommonFunctions() {
        return new CommonFunctions();
    }

    @Provides
    @Singleton
    public SettingPreferences provideSettingPreferance() {
        return new SettingPreferences();
    }

    @Provides
    @Singleton
    public MasterLanguage masterLanguage() {
        return new MasterLanguage();
    }

    @Provides
    @Singleton
    public CompressFile provideCompressFile() {
        return new CompressFile();
    }

    @Provides
    @Singleton
    public DateUtils provideDateUtils() {
        return new DateUtils();
    }
}
