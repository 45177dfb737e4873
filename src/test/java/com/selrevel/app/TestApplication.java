package com.selrevel.app;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

/**
 * The host's part of the start (named in robolectric.properties): Android creates the content
 * providers declared in the manifest before Application.onCreate, Robolectric 4.18.1 does not.
 * FirebaseInitProvider and PicassoProvider rely on them, so they are created here. The VM is
 * named as on Android, where Retrofit delivers its callbacks on the main looper.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        System.setProperty("java.vm.name", "Dalvik");
        // Static state outlives each test's Application.
        FirebaseApp.clearInstancesForTest();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    @SuppressWarnings("unchecked")
                    Class<? extends ContentProvider> classe = (Class<? extends ContentProvider>) Class.forName(provider.name);
                    Robolectric.setupContentProvider(classe, provider.authority);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
