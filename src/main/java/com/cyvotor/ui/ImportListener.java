package com.cyvotor.ui;

import com.app.download.StepCallback;

public interface ImportListener {
    void onItemImported(int index, StepCallback callback);
}
