/*
 * Shows a screen with two picker entries, one opening a browser and one prompting for a URL, plus
 * a back button, a share toolbar and an embedded download list. Both entries end in the same
 * UrlCallback, taken from the target fragment when it implements CallbackProvider and from the
 * hosting activity otherwise. The browser entry passes a null URL; the dialog entry passes the
 * typed text.
 */
package com.app.download.clipbox;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.download.AppFeatures;
import com.app.download.BaseFragment;
import com.app.download.ShareMenuController;
import com.app.download.UrlDialog;
import com.app.download.UrlListener;
import com.downloader.DownloadFragment;
import com.valrerex.app.picker.PickerItemList;

import info.slice82cut.soediv.R;

public class SecondScreenFragment extends BaseFragment {
    /**
     * Missing views are skipped, so layouts without the given id still inflate without error.
     */
    private void bindClick(int resId, View parent, View.OnClickListener listener) {
        View v = parent.findViewById(resId);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    private CallbackProvider getCallbackProvider() {
        Fragment parent = getTargetFragment();
        // If neither the target fragment nor the activity implements CallbackProvider, the cast
        // below throws ClassCastException.
        Object result = (parent instanceof CallbackProvider) ? parent : getActivity();
        return (CallbackProvider) result;
    }

    final UrlCallback getUrlCallback() {
        // The provider is looked up on each call, so a target fragment set later still takes
        // effect.
        return getCallbackProvider().getUrlCallback(SecondScreenFragment.this);
    }

    final void openBrowser() {
        // A null URL is how the callback is told to open a browser without an address.
        getUrlCallback().onUrlSelected(SecondScreenFragment.this, null);
    }

    final void showUrlDialog() {
        AlertDialog dlg = new UrlDialog(getActivity().getLayoutInflater())
                .setUrl("http://")
                .setPrompt(R.string.clipbox__url_dialog_prompt)
                .setListener(new UrlListener() {
                    @Override
                    public void onUrlEntered(String url) {
                        // The entered text goes to the callback as typed.
                        getUrlCallback().onUrlSelected(SecondScreenFragment.this, url);
                    }
                })
                .createBuilder()
                .setTitle(R.string.clipbox__url_dialog_title).create();

        // Tapping outside cancels the dialog without calling the URL listener.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    final void onBackClick() {
        goBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.clipbox__second_screen, container, false);

        new ShareMenuController(this).inflateAndBind(inflater, AppFeatures.getInstance().getToolbarLayout(),
                (ViewGroup) view.findViewById(R.id.toolbar_container));

        ListView listView = (ListView) view.findViewById(R.id.listView);

        // The picker holds each entry's action; the click handler below casts the item at the
        // clicked position back to Runnable, so entries must be added in display order.
        final PickerItemList picker = new PickerItemList<>(getActivity());
        picker.addItemByResource(R.drawable.clipbox__browser, R.string.clipbox__browser, new Runnable() {
            @Override
            public void run() {
                openBrowser();
            }
        });
        picker.addItemByResource(R.drawable.clipbox__url, R.string.clipbox__url, new Runnable() {
            @Override
            public void run() {
                showUrlDialog();
            }
        });

        listView.setAdapter(picker.createAdapter(getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ((Runnable) picker.getItem(position)).run();
            }
        });

        bindClick(R.id.back, view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        // A new download list is created on each view creation and replaces whatever fragment was
        // in the history container.
        DownloadFragment downloadFragment = new DownloadFragment();
        getFragmentManager().beginTransaction().replace(R.id.history_container, downloadFragment)
                .commit();



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on each resume so the bar reappears after another screen has hidden it.
        setActionBarVisible(true);
    }
}
