// Stand-in for XXPermissions' PermissionFragment: an invisible fragment that asks for the permissions (all-files
// access on its settings page first, then the runtime ones), then removes itself and reports granted and denied.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private List<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private boolean requested;

    static void launch(FragmentActivity activity, List<String> permissions, IPermissionInterceptor interceptor,
                       OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) return;
        requested = true;
        if (permissions == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                && !XXPermissions.isGranted(requireContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
            startActivityForResult(XXPermissions.settingsIntent(requireContext(), permissions), XXPermissions.REQUEST_CODE);
        } else {
            requestRuntimePermissions();
        }
    }

    private void requestRuntimePermissions() {
        List<String> asks = new ArrayList<>();
        for (String permission : permissions) {
            if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) asks.add(permission);
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                asks.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                asks.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        asks.removeIf(permission -> XXPermissions.isGranted(requireContext(), permission));
        if (asks.isEmpty()) deliver();
        else requestPermissions(asks.toArray(new String[0]), XXPermissions.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) requestRuntimePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
        // Every request in this stub uses the single XXPermissions.REQUEST_CODE, unlike the
        // library, which gives each PermissionFragment its own random request code so that results
        // of requests made at the same time are kept apart.
        if (requestCode == XXPermissions.REQUEST_CODE) deliver();
    }

    private void deliver() {
        Activity activity = requireActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : permissions) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                doNotAskAgain |= !Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                        && !shouldShowRequestPermissionRationale(permission);
            }
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!denied.isEmpty()) interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain, callback);
        if (!granted.isEmpty()) interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
    }
}
