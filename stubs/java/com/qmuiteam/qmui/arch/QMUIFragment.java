// Stand-in for QMUI arch's QMUIFragment (the arch module is not served): an androidx Fragment whose view comes
// from the no-argument onCreateView() and is handed to onViewCreated(View) once attached.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    protected abstract View onCreateView();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    protected void onViewCreated(@NonNull View rootView) {
    }
}
