/*
 * Dialog fragment whose view is inflated from window_post_input with a null parent, so the XML
 * root's layout params are not applied; it adds no other behavior to DialogFragment.
 */
package com.prirotia.breakpattern.window.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prirotia.breakpattern.R;

public class PostInputWindow extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         return inflater.inflate(R.layout.window_post_input,null);
    }
}
