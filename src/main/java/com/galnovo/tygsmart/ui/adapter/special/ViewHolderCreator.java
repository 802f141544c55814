package com.galnovo.tygsmart.ui.adapter.special;

import android.view.View;

/** A binder that makes its own kind of {@link BinderViewHolder}. */
public interface ViewHolderCreator {
    BinderViewHolder createViewHolder(View itemView);
}
