/*
 * Shows a dialog that lists circles in a grid so the user can pick one or more and submit their
 * ids. newInstance stores the list as JSON in the arguments. onActivityCreated parses it back into
 * circles and pushes it into the dialog's adapter, and the dialog's onStart pushes it again when
 * it is non-empty. CircleItemBinder draws each MCircle and adds or removes its id in the shared
 * selectedIds set on tap. Submit hands a list built from that set to the listener, or shows a
 * toast if nothing was chosen.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MCircle;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OnceCirclePanel extends DialogFragment {
    /**
     * Set in onActivityCreated; stays null when the fragment has no arguments, which is the case
     * when newInstance got a null list.
     */
    private List<MCircle> circles;
    /**
     * Built once and returned again on later onCreateDialog calls, so its adapter and views last
     * as long as this fragment instance.
     */
    private CirclePickerDialog dialog;
    /**
     * Ids of the chosen circles, shared by the item binder and the submit button; being a set, a
     * circle's id is held at most once.
     */
    private HashSet<String> selectedIds = new HashSet<>();
    private SelectionListener listener;

    public static OnceCirclePanel newInstance(List<MCircle> list) {
        OnceCirclePanel fragment = new OnceCirclePanel();
        if (list != null) {
            Bundle bundle = new Bundle();
            // The list travels as a JSON string in the arguments bundle and is parsed back in
            // onActivityCreated.
            bundle.putString("jsonList", JsonUtil.toJson(list));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public interface SelectionListener {
        void onSelected(List<String> ids);
    }

    /**
     * Optional; without a listener, submit still closes the dialog but the selection is not passed
     * on.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new CirclePickerDialog(getActivity());
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            String jsonList = getArguments().getString("jsonList");
            // Arguments exist but carry no list, so an empty list is used instead of null.
            if (jsonList == null) {
                circles = new ArrayList<>(0);
            } else {
                // The anonymous TypeToken subclass carries the full generic type, so the parser
                // knows the elements are MCircle.
                circles = (List<MCircle>) JsonUtil.fromJson(jsonList, new TypeToken<List<MCircle>>() {
                }.getType());

            }
        }
        // The adapter is only created in the dialog's onCreate; this guard covers the case where
        // that has not run yet, and the dialog's onStart fills the grid then.
        if (dialog != null && dialog.adapter != null) {
            dialog.adapter.setItems(circles);
        }
    }

    private class CircleItemBinder implements ItemBinder {
        @Override
        public boolean matches(Object item) {
            Class clazz = item.getClass();
            // Exact class comparison, so subclasses of MCircle do not match this binder.
            return MCircle.class == clazz;
        }

        @Override
        public void bindView(Context context, int index, Object item, BinderViewHolder viewHolder) {
            ImageView photo = (ImageView) viewHolder.findView(R.id.first_circle_photo);
            TextView tvName = (TextView) viewHolder.findView(R.id.first_circle_title);
            final TextView tvContent = (TextView) viewHolder.findView(R.id.first_circle_desc);

            final MCircle circle = (MCircle) item;
            ImageLoader.display(photo, circle.icon, R.drawable.pictures_no_big, context);
            tvName.setText(circle.name);
            tvContent.setText(circle.content);
            // The description view's selected state is the visual mark of a choice; it is restored
            // from selectedIds on each bind because a recycled row may have shown another circle.
            tvContent.setSelected(selectedIds.contains(circle.id));

            // 点击整项切换选中状态
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's flag is flipped first and then decides whether the id joins or
                    // leaves the set, which keeps view and set in step.
                    tvContent.setSelected(!tvContent.isSelected());
                    if (tvContent.isSelected()) {
                        selectedIds.add(circle.id);
                    } else {
                        selectedIds.remove(circle.id);
                    }
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_first_circle;
        }
    }

    private class CirclePickerDialog extends Dialog {

        private SuperCoreAdapter adapter;
        private GridView gridView;
        private View cancelButton;
        private View submitButton;

        public CirclePickerDialog(@NonNull Context context) {
            super(context, R.style.AppKit_Dialog_Trans);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Fills the grid each time the dialog starts, covering the case where
            // onActivityCreated ran before the adapter existed; a null or empty list is skipped.
            if (InputValidator.isNotEmpty(circles)) {
                adapter.setItems(circles);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.layout_once_circle);
            // Taps outside the panel do not close it, so the buttons decide the outcome.
            setCanceledOnTouchOutside(false);
            gridView = (GridView) findViewById(R.id.panel_vgrid);
            adapter = new SuperCoreAdapter(getActivity());
            // This is the only binder registered, so any item that is not an MCircle goes to the
            // registry's default binder.
            adapter.getBinders().register(new CircleItemBinder());
            gridView.setAdapter(adapter);


            cancelButton = findViewById(R.id.panel_cancel);
            submitButton = findViewById(R.id.panel_submit);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing chosen the dialog stays open and a toast asks the user to pick
                    // at least one circle to join.
                    if (selectedIds.isEmpty()) {
                        ToastUtil.show("请至少选择一个圈子加入");
                    } else {
                        if (listener != null) {
                            // The set is copied into a new list for the listener; HashSet order is
                            // unspecified, so the ids arrive in no fixed order.
                            ArrayList<String> list = new ArrayList<>(selectedIds.size());
                            list.addAll(selectedIds);
                            listener.onSelected(list);
                        }
                        dismiss();
                    }
                }
            });
        }
    }
}
