/*
 * Builds component instances for a dependency container in one of two modes picked by kind. With
 * kind 0 it reads a detail from the container's Context, chosen by the payload extractor's own
 * kind, and pairs it with name in a LibraryVersion. Any other kind calls the payload spec's
 * factory inside a trace section named after name.
 */
package app.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;

import di.ComponentContainer;
import di.ComponentSpec;
import di.InstanceCreator;

import platform.PlatformVersionExtractor;

public final class ComponentFactory implements InstanceCreator {

    public final int kind;
    public final String name;
    /**
     * Read as a PlatformVersionExtractor when kind is 0 and as a ComponentSpec otherwise; a
     * mismatched pair fails with ClassCastException inside create.
     */
    public final Object payload;

    public ComponentFactory(String name, Object payload, int kind) {
        this.kind = kind;
        this.name = name;
        this.payload = payload;
    }


    @Override
    public final Object create(ComponentContainer container) {
        int kind = this.kind;
        final Object payload = this.payload;
        final String name = this.name;
        switch (kind) {
            case 0:
                PlatformVersionExtractor platformInfo = (PlatformVersionExtractor) payload;
                Context context = (Context) container.get(Context.class);
                // Starts empty so that any branch that finds nothing still yields a non-null
                // version, which LibraryVersion requires.
                String versionName = "";

                switch (platformInfo.kind) {
                    case 9:
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            versionName = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    case 10:
                        ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                        if (applicationInfo2 != null) {
                            // minSdkVersion is read only on API 24 and up; on an older device, for
                            // example SDK_INT 23, the version stays empty.
                            versionName = Build.VERSION.SDK_INT >= 24 ? String.valueOf(applicationInfo2.minSdkVersion) : "";
                        }
                        break;
                    case 11:
                        // The checks run in a fixed order and the first feature found wins, so a
                        // device reporting both television and watch gets tv. Embedded is only
                        // considered on API 26 and up.
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            versionName = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            versionName = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            versionName = "auto";
                        } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            versionName = "embedded";
                        }
                        break;
                    default:
                        // Any other extractor kind uses the installer's package name, passed
                        // through FirebaseCommonRegistrar.a; with no recorded installer the
                        // version stays empty.
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            versionName = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                        break;
                }

                return new LibraryVersion(name, versionName);
            default:
                ComponentSpec info = (ComponentSpec) payload;

                try {
                    Trace.beginSection(name);
                    return info.factory.create(container);
                } finally {
                    // Placed in finally so the section opened above is closed even when the
                    // factory throws.
                    Trace.endSection();
                }
        }
    }


}
