package com.welnofen.voice.english.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import f.s;
import f.y.c.l;
import f.y.d.i_2;
import f.y.d.j;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PermissionRequester {

    public static final void requestAllPermissions(final Activity requestAllPermissions, final Context context, final l<? super String, s> onSuccess, final f.y.c.a_2<s> onDenied, String... allPerms) {
        i_2.b(requestAllPermissions, "$this$requestAllPermissions");
        i_2.b(context, "context");
        i_2.b(onSuccess, "onSuccess");
        i_2.b(onDenied, "onDenied");
        i_2.b(allPerms, "allPerms");
        c.c.a_2.a_3 builder = c.c.a_2.a((androidx.fragment.app.d_2) context);
        builder.a(Arrays.copyOf(allPerms, allPerms.length));
        final class GrantedListener extends j implements l {

            public final void a(List<String> permissions) {
                i_2.b(permissions, "permissions");
                Iterator<String> iterator = permissions.iterator();

                while(iterator.hasNext()) {
                    String permission = iterator.next();
                    onSuccess.a(permission);
                }

            }

            @Override
            public Object a(Object arg) {
                this.a((List)arg);
                return s.a;
            }

            GrantedListener() {
                super(1);
            }
        }

        builder.a(new GrantedListener());
        final class DeniedListener extends j implements l {
            public final void a(List<String> permissions) {
                i_2.b(permissions, "permissions");
                Iterator<String> iterator = permissions.iterator();

                while(iterator.hasNext()) {
                    String permission = iterator.next();
                    onDenied.invoke();
                }

                Toast.makeText(requestAllPermissions.getApplicationContext(),
                        requestAllPermissions.getString(R.string.permisson_denied),
                        Toast.LENGTH_LONG).show();

            }

            @Override
            public Object a(Object arg) {
                this.a((List)arg);
                return s.a;
            }

            DeniedListener() {
                super(1);
            }
        }


        builder.b(new DeniedListener());
        final class OpenSettingsListener extends j implements l {


            @Override
            public Object a(Object arg) {
                this.a((List)arg);
                return s.a;
            }

            public final void a(List<String> permissions) {
                i_2.b(permissions, "permissions");
                Iterator<String> iterator = permissions.iterator();

                while(iterator.hasNext()) {
                    String permission = iterator.next();
                }

                PermissionRequester.openAppSettings(requestAllPermissions);

            }

            OpenSettingsListener() {
                super(1);
            }
        }

        builder.c(new OpenSettingsListener());
        builder.a();
    }

    public static final void openAppSettings(Activity openSettings) {
        i_2.b(openSettings, "$this$openSettings");
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", openSettings.getPackageName(), null));
        openSettings.startActivityForResult(intent, 101);
    }


}
