/*
 * Requests runtime permissions through PermissionHelper and sends the outcome to three listeners,
 * all registered on one builder before request() runs. Granted permissions are passed one by one
 * to onSuccess. Denied ones call onDenied once per permission and then show one toast. Permanently
 * denied ones open the app's system settings page. The context must be a FragmentActivity, because
 * the builder is created from a cast of it.
 */
package com.welnofen.voice.english.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import permissionhelper.PermissionHelper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PermissionRequester {

    public static final void requestAllPermissions(final Activity activity, final Context context, final Function1<? super String, Unit> onSuccess, final Function0<Unit> onDenied, String... allPerms) {
        Intrinsics.checkNotNullParameter(activity, "$this$requestAllPermissions");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onDenied, "onDenied");
        Intrinsics.checkNotNullParameter(allPerms, "allPerms");
        // The cast throws ClassCastException if context is not a FragmentActivity; activity is
        // used separately for the toast and the settings screen.
        PermissionHelper.Builder builder = PermissionHelper.with((FragmentActivity) context);
        // Arrays.copyOf passes a new array, so later changes to allPerms do not affect the
        // request.
        builder.permissions(Arrays.copyOf(allPerms, allPerms.length));
        // Each listener is an arity-1 Lambda whose invoke casts its argument to the permission
        // list and returns Unit, as the Kotlin function type expects.
        final class GrantedListener extends Lambda implements Function1 {

            public final void onGranted(List<String> permissions) {
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                Iterator<String> iterator = permissions.iterator();

                while(iterator.hasNext()) {
                    String permission = iterator.next();
                    onSuccess.invoke(permission);
                }

            }

            @Override
            public Object invoke(Object arg) {
                this.onGranted((List)arg);
                return Unit.INSTANCE;
            }

            GrantedListener() {
                super(1);
            }
        }

        builder.onGranted(new GrantedListener());
        final class DeniedListener extends Lambda implements Function1 {
            public final void onDenied(List<String> permissions) {
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                Iterator<String> iterator = permissions.iterator();

                while(iterator.hasNext()) {
                    iterator.next();
                    // onDenied takes no argument, so two denied permissions run it twice without
                    // telling which they were; an empty list runs it zero times but still shows
                    // the toast.
                    onDenied.invoke();
                }

                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.permisson_denied),
                        Toast.LENGTH_LONG).show();

            }

            @Override
            public Object invoke(Object arg) {
                this.onDenied((List)arg);
                return Unit.INSTANCE;
            }

            DeniedListener() {
                super(1);
            }
        }


        builder.onDenied(new DeniedListener());
        final class OpenSettingsListener extends Lambda implements Function1 {


            @Override
            public Object invoke(Object arg) {
                this.onPermanentlyDenied((List)arg);
                return Unit.INSTANCE;
            }

            public final void onPermanentlyDenied(List<String> permissions) {
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                Iterator<String> iterator = permissions.iterator();

                while(iterator.hasNext()) {
                    iterator.next();
                }

                // Settings open once per callback, however many permissions the list holds.
                PermissionRequester.openAppSettings(activity);

            }

            OpenSettingsListener() {
                super(1);
            }
        }

        builder.onPermanentlyDenied(new OpenSettingsListener());
        // Starts the permission flow; the listeners have to be registered before this call.
        builder.request();
    }

    /**
     * Opens the system details screen for this app's package; 101 is the request code the activity
     * receives in onActivityResult when the user returns.
     */
    public static final void openAppSettings(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$openSettings");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }


}
