package com.soltator.elbevik.activities;

/** The wine club preview screen (IxdaTixPreviewBaseActivity does the work). */
public class IxdaTixPreviewActivity extends IxdaTixPreviewBaseActivity {
    public static int flags;
}
