package com.pelnemex.tortadex.component.menu;

import android.view.View;
import android.widget.PopupMenu;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.databinding.FragmentWorksBinding;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;
import com.pelnemex.tortadex.ui.fragment.WorksFragment;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_edit.util.TaskUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * The copy / delete actions of a works row and its "more" menu. Each action asks the content API
 * and, when it answers status "1", reloads the works lists; otherwise it shows the action's error.
 */
public class ProductMenu {

    private final WorksFragment fragment;

    private ProductMenu(WorksFragment fragment) {
        this.fragment = fragment;
    }

    /** The menu of the works page whose views binding holds. */
    public static ProductMenu create(WorksFragment fragment, FragmentWorksBinding binding) {
        return new ProductMenu(fragment);
    }

    /** Makes a new work from the product's task (same template and materials). */
    public void copyProduct(ProductInfo product) {
        ProductApi.copyTask(product.getTaskId(), new ResultCallback(R.string.works_copy_error));
    }

    /** Asks first, then deletes the product's task. */
    public void deleteProduct(ProductInfo product) {
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity(), new ConfirmDialogListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                TaskUtil.DeleteTask(product.getTaskId(), false, new ResultCallback(R.string.works_delete_error));
            }
        });
        dialog.setMessage(fragment.getString(R.string.works_delete_prompt));
        dialog.setConfirmText(fragment.getString(R.string.sure));
        dialog.setCancelText(fragment.getString(R.string.dialog_cancel));
        dialog.show();
    }

    /** The row's further actions (copy, delete) in a menu at the "more" button. */
    public void showMore(View anchor, ProductInfo product) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(0, R.id.tv_item_copy, 0, R.string.product_item_copy);
        menu.getMenu().add(0, R.id.tv_item_delete, 1, R.string.product_item_delete);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.tv_item_copy) {
                copyProduct(product);
            } else {
                deleteProduct(product);
            }
            return true;
        });
        menu.show();
    }

    private class ResultCallback extends StringCallback {
        private final int errorText;

        ResultCallback(int errorText) {
            this.errorText = errorText;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.show(GlobalApplication.getAppContext(), errorText);
        }

        @Override
        public void onResponse(String response, int id) {
            String status = null;
            try {
                status = new JSONObject(response).optString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("1".equals(status)) {
                fragment.reloadAllLists();
            } else {
                ToastUtil.show(GlobalApplication.getAppContext(), errorText);
            }
        }
    }
}
