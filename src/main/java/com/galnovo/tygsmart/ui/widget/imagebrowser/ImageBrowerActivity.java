/*
 * Lets the user pick up to maxCount images (intent extra, default 9) from device storage and
 * returns their paths. onCreate reads the limit, measures the screen and builds the views, then
 * loadImages queries MediaStore on a worker thread and collects one ImageFolder per distinct
 * parent directory into folders. When the scan finishes, the worker posts a message to
 * messageHandler. On the main thread the handler calls showImages, which lists every folder's
 * files into currentImages, snapshots them into allImages, appends the "all" entry and binds the
 * grid, and then builds the folder popup. Chosen paths live in the static selectedImages list,
 * which the done button returns under RESULT_KEY and which the preview activity's result replaces.
 */
package com.galnovo.tygsmart.ui.widget.imagebrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.photo.DisplayPhotosAndSelectActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 图片选择器 （选择多张图片）
 */
public class ImageBrowerActivity extends SlideBaseActivity implements View.OnClickListener, ImageGridAdapter.OnSelectionChangeListener, FolderPopupWindow.OnFolderSelectListener {
    private final String tag = getClass().getSimpleName();

    /**
     * Set on the worker thread from the first cursor row; because rows are sorted newest first,
     * this is the most recently modified image, used as the cover of the "all" entry.
     */
    private String firstImagePath = null;
    GridView gridView = null; //图片显示
    RelativeLayout rootLayout = null;

    TextView chooseDirView; //选择文件夹
    TextView countView;     //显示的图片总数
    Button previewButton;   //预览按钮
    Button doneButton;      //完成按钮

    private int screenHeight; //屏幕高度
    private ProgressDialog progressDialog; //进度条

    /**
     * Exists only during the scan, so each directory yields at most one ImageFolder however many
     * images it holds.
     */
    private HashSet<String> scannedDirs = null;//保存已扫描的文件夹，防止重复扫描
    private ArrayList<String> currentImages = null;//当前文件夹下所有图片
    private List<String> allImages = null;//所有图片
    private View maskView = null;//遮罩视图

    private List<ImageFolder> folders = null;     //文件夹列表实体
    private ImageGridAdapter imageAdapter = null; // 图片的Adapter
    private FolderPopupWindow folderPopup = null;// 文件夹的PopupWindow

    /**
     * Static, so it is reachable from other classes; initViews replaces it with a new list and
     * onDestroy empties it.
     */
    public static ArrayList<String> selectedImages;//保存已选择的图片
    private int maxCount;//最多选择图片的个数,默认为9张

    public static final int REQUEST_CODE = 99;//startActivityForResult的请求码
    public static final String RESULT_KEY = "ImageBrower_intent_key_result";//返回结果的key
    public static final String NUM_KEY = "ImageBrower_intent_key_num";//期望选择图片数的key
    /**
     * 所有图片
     */
    public static final String ALL_IMAGES_LABEL = "所有图片";

    /**
     * The caller receives the selected paths under RESULT_KEY in its onActivityResult for
     * REQUEST_CODE when the result is RESULT_OK.
     */
    public static void start(Activity context, int num) {
        Intent intent = new Intent(context, ImageBrowerActivity.class);
        intent.putExtra(NUM_KEY, num);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_brower);

        readMaxCount();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Used only to size the folder popup, at 70% of this height.
        screenHeight = dm.heightPixels;

        // Must come before loadImages, because the worker thread adds to the folders list created
        // here and the handler then uses these views.
        initViews();

        loadImages();
    }

    private void readMaxCount() {
        maxCount = getIntent().getIntExtra(NUM_KEY, 9);
    }

    private void initViews() {
        folders = new ArrayList<>();
        currentImages = new ArrayList<>();
        selectedImages = new ArrayList<>();

        setCustomTitle("图片");
        gridView = findViewById(R.id.gv);
        rootLayout = findViewById(R.id.rl);

        chooseDirView = findViewById(R.id.tv_choose_dir);
        chooseDirView.setOnClickListener(this);
        countView = findViewById(R.id.tv_total_count);
        previewButton = findViewById(R.id.btn_preview);
        maskView = findViewById(R.id.mask);
        previewButton.setOnClickListener(this);
        View titleBtns = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(titleBtns);
        doneButton = titleCustom.findViewById(R.id.btn_one);
        doneButton.setOnClickListener(this);
        doneButton.setText(" 完成 ");
        doneButton.setTextColor(getResources().getColor(R.color.textColor_fc9153));
        // Stays disabled until the first selection callback enables it.
        doneButton.setEnabled(false);
    }

    /**
     * Builds a synthetic entry whose dir is the label text and whose count is the given size; it
     * is added after the scanned folders, so it comes last in the list.
     */
    private void addAllFolder(int size) {
        ImageFolder allImageFolder = new ImageFolder();

        allImageFolder.setDir(ALL_IMAGES_LABEL);

        allImageFolder.setCount(size);

        allImageFolder.setFirstImagePath(firstImagePath);

        folders.add(allImageFolder);
    }

    /**
     * 利用ContentProvider扫描手机中的图片，扫描在子线程中进行
     */
    private void loadImages() {
        // When storage is not mounted, no scan runs and folderPopup stays null, so tapping the
        // folder bar shows a toast instead.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        //显示进度
        progressDialog = ProgressDialog.show(this, null, "正在加载...");
        // 扫描图片是耗时操作，新建子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                scannedDirs = new HashSet<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                // Matches three MIME types and sorts newest first.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/jpg"},
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                LogUtil.d(tag, "图片总数" + mCursor.getCount());
                // For example, rows a/1.jpg, a/2.jpg, b/3.png give two folders: a, with cover
                // 1.jpg, and b, with cover 3.png; the second row is skipped because a is already
                // in scannedDirs.
                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    //赋值全部图片的第一个图片
                    if (firstImagePath == null) {
                        firstImagePath = path;
                    }

                    //扫描过的文件夹，跳过
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        LogUtil.d(tag, "parentFile == null");
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    if (scannedDirs.contains(dirPath)) {
                        continue;
                    }
                    scannedDirs.add(dirPath);

                    //构建图片文件夹的实体
                    ImageFolder folder = new ImageFolder();
                    folder.setDir(dirPath);
                    folder.setFirstImagePath(path);
                    //获得文件夹下所有图片
                    String[] imageNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")
                                    || filename.endsWith(".JPG") || filename.endsWith(".JPEG") || filename.endsWith(".PNG");
                        }
                    });
                    // A null listing skips the folder, but its path is already in scannedDirs, so
                    // it is not retried from a later row.
                    if (imageNames == null) {
                        LogUtil.d(tag, "过滤文件失败");
                        continue;
                    }
                    folder.setCount(imageNames.length);
                    folders.add(folder);
                }
                mCursor.close();
                // 扫描完成，不再需要对已扫描过的文件夹做任何操作
                scannedDirs = null;

                // 通知Handler扫描图片完成
                messageHandler.sendEmptyMessage(0x110);

            }
        }).start();
    }

    /**
     * 加载图片，显示到GridView上
     */
    private void showImages() {
        // On an empty result no adapter is set, although the handler still builds the popup
        // afterwards.
        if (folders == null || folders.isEmpty()) {
            Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }

        // Lists each folder again from disk. The "all" list keeps the folders in scan order, and
        // within each folder the filtered names are in reversed listing order.
        for (ImageFolder f : folders) {
            if (f.getDir() == null) {
                continue;
            }
            File file = new File(f.getDir());
            if (file.exists()) {
                List<String> imgs = new ArrayList<>(Arrays.asList(file.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")
                                || filename.endsWith(".JPG") || filename.endsWith(".JPEG") || filename.endsWith(".PNG");
                    }
                })));
                Collections.reverse(imgs);
                List<String> temp = new ArrayList<>();
                for (String s : imgs) {
                    temp.add(file.getAbsolutePath() + File.separator + s);
                }
                currentImages.addAll(temp);
            }
        }

        // 更新UI
        allImages = new ArrayList<>();
        // A separate copy is needed because currentImages is cleared and refilled when the user
        // switches folders, and the "all" entry is restored from this snapshot.
        allImages.addAll(currentImages);   //currentImages仅仅保存的是所有图片
        // Must run after the loop so the "all" count equals the combined list size; it also runs
        // before the handler builds the popup, so the entry is included there.
        addAllFolder(currentImages.size());
        // 更新下方图片总数
        countView.setText(String.valueOf(currentImages.size()));

        // onFolderSelected later refills currentImages and calls notifyDataSetChanged on this
        // adapter, so the grid follows whichever folder is chosen.
        imageAdapter = new ImageGridAdapter(this, currentImages, maxCount, R.layout.item_image_brower);
        imageAdapter.setOnSelectionChangeListener(this);
        gridView.setAdapter(imageAdapter);
        return;
    }

    /**
     * 输出文件路径日志
     */
    private void logPaths(List<String> list) {
        LogUtil.d(tag, "----打印路径----");
        int i = 0;
        for (String str : list) {
            LogUtil.d(tag, "位置" + ++i + "路径：" + str);
        }
        LogUtil.d(tag, "----打印路径END----");
    }

    /**
     * 创建选择文件夹的popupWindow
     */
    private void showFolderPopup() {
        // For example, a screen height of 1920 pixels gives a popup height of 1344.
        folderPopup = new FolderPopupWindow(this, folders, (int) (screenHeight * 0.7), R.layout.list_dir);
        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });
        // The selection listener is set again each time the popup is shown from onClick.
        folderPopup.setOnFolderSelectListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空已选择的图片
        selectedImages.clear();
        if (progressDialog != null) progressDialog.dismiss();
        if (folderPopup != null) folderPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_one://点击完成返回
                finishWithSelection();
                break;
            case R.id.tv_choose_dir: //显示文件夹名字那栏
                // folderPopup is null if storage was unmounted or the scan has not yet reached the
                // handler.
                if (folderPopup == null) {
                    Toast.makeText(mContext, "无法获取所有图片", Toast.LENGTH_LONG).show();
                } else {
                    folderPopup.setAnimationStyle(R.style.anim_popup_dir);
                    folderPopup.showAsDropDown(rootLayout, 0, 0);
                    folderPopup.setOnFolderSelectListener(this);

                    maskView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_preview:
                // Passes the selected list as both the photos to show and the current selection,
                // starting at index 0; the outcome arrives in onActivityResult.
                DisplayPhotosAndSelectActivity.start(this, selectedImages, 0, selectedImages, maxCount);
                break;
            default:
                break;
        }
    }

    private void finishWithSelection() {
        // Pressing done with nothing selected only disables the button again, since
        // onSelectionChanged enables it regardless of count.
        if (selectedImages.isEmpty()) {
            LogUtil.i(tag, "图片没选择，不能点击");
            doneButton.setEnabled(false);
            return;
        }
        Toast.makeText(mContext, "处理中，请等待…", Toast.LENGTH_SHORT).show();

        Intent data = new Intent();
        // The static list itself is placed in the result intent under RESULT_KEY.
        data.putStringArrayListExtra(RESULT_KEY, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }


    // interface----------------------------------------------------

    /**
     * 图片gridview中checkbox选择触发的接口
     */
    @Override
    public void onSelectionChanged(int selectedNum) {
        // The selectedNum argument is not used; both the count and the label come from the static
        // list, giving for example " 发送(3/9) ".
        doneButton.setText(" 发送(" + ImageBrowerActivity.selectedImages.size() + "/" + maxCount + ") ");
        doneButton.setEnabled(true);
        if (ImageBrowerActivity.selectedImages == null || ImageBrowerActivity.selectedImages.isEmpty()) {
            previewButton.setText("预览");
            previewButton.setVisibility(View.INVISIBLE);
        } else {
            previewButton.setText("预览 " + ImageBrowerActivity.selectedImages.size());
            previewButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择文件夹的接口
     */
    @Override
    public void onFolderSelected(ImageFolder imageFolder) {
        LogUtil.d(tag, "ImageFloder 名字：" + imageFolder.getName());

        currentImages.clear();
        // The "all" entry is recognised by its name text and is refilled from the allImages
        // snapshot rather than from disk.
        if ("所有图片".equals(imageFolder.getName())) {
            LogUtil.d(tag, "全部图片");
            currentImages.addAll(allImages);
            countView.setText(allImages.size() + "张");
            chooseDirView.setText(imageFolder.getName());
        } else {
            LogUtil.d(tag, "非全部图片");
            // Other folders are listed from disk again, using the same extension filter and
            // reversed order as showImages.
            File file = new File(imageFolder.getDir());
            List<String> imgs = new ArrayList<String>(Arrays.asList(file.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")
                            || filename.endsWith(".JPG") || filename.endsWith(".JPEG") || filename.endsWith(".PNG");
                }
            })));
            Collections.reverse(imgs);
            List<String> temp = new ArrayList<>();
            for (String s : imgs) {
                temp.add(imageFolder.getDir() + File.separator + s);
            }
            currentImages.addAll(temp);
            // Shows the count stored during the scan, not the size of the list just built.
            countView.setText(imageFolder.getCount() + "张");
            chooseDirView.setText(imageFolder.getName());
        }

        // Required because currentImages was changed in place.
        imageAdapter.notifyDataSetChanged();
    }


    private void logSelectedList(List<String> list) {
        if (list == null) {
            LogUtil.d(tag, "logSelectList error");
        }
        {
            LogUtil.d(tag, "打印选择列表：");
            for (int i = 0; i < list.size(); i++) {
                LogUtil.d(tag, "  " + i + " " + list.get(i));
            }
        }
    }

    // handler------------------------------------------------------
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created during field initialisation on the main thread, so this runs
            // on the UI thread and can touch views.
            progressDialog.dismiss();

            // showImages must run first so the popup is built with the "all" entry already
            // appended.
            showImages();
            // 创建文件夹选择弹窗
            showFolderPopup();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DisplayPhotosAndSelectActivity.REQUEST_CODE:
                if (data == null) {
                    return;
                } else {
                    // The preview activity's selection replaces the contents of the static list in
                    // place, rather than replacing the list object.
                    ArrayList<String> tempSelectedPhotos = data.getStringArrayListExtra("key_select_photos");
                    if (selectedImages == null) {
                        return;
                    }
                    selectedImages.clear();
                    selectedImages.addAll(tempSelectedPhotos);
                    // RESULT_OK from the preview finishes this activity with the selection at
                    // once; any other result code only refreshes the grid and buttons.
                    if (resultCode == RESULT_OK) {
                        finishWithSelection();
                    }
                    imageAdapter.notifyDataSetChanged();
                    // -1 is passed because onSelectionChanged ignores its argument and only reads
                    // the list.
                    onSelectionChanged(-1);
                    return;
                }
            default:
                return;
        }
    }
}
