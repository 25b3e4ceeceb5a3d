/*
 * Tracks APK files that ad SDKs download, picks the one that newly appeared for an ad source, and
 * installs or launches apps through the package manager. The source codes decide where the file
 * comes from: "1" uses paths registered with addFilePath, while "3" and "5" scan SDK download
 * directories. For "3" and "5" the scan falls back to an internal directory when the external one
 * is missing, sorts the files newest first, and compares them against a snapshot set by
 * setGdtFiles or setKsFiles. findExistingApk returns a file only when its archive yields a package
 * name. The installing, downloading, status and target package fields are plain holders that
 * callers set and reset clears.
 */
package com.example.refund.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.example.refund.App;
import com.example.refund.core.ad.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ApkManager {
    private static volatile ApkManager instance;
    private boolean installing = false;
    private boolean downloading = false;

    /**
     * Directory listings that callers take before a download. selectNewFile treats any file
     * missing from them as new. They stay null until set, and reset sets them back to null.
     */
    private List<File> gdtFiles;
    private List<File> ksFiles;
    /**
     * Paths registered through addFilePath for source "1", kept in insertion order. reset leaves
     * this list as it is.
     */
    private List<File> pendingFiles;

    private int downloadStatus;
    private String targetPackage;

    public static String ksDownloadDir;
    public static String internalKsDownloadDir;
    public static String gdtExternalApkDir;
    public static String gdtInternalApkDir;
    public static String byteDownloadDir;

    static {
        Context context = App.getInstance().getApplicationContext();
        ksDownloadDir = context.getExternalFilesDir("ksadsdk/Download/").getAbsolutePath();
        internalKsDownloadDir = context.getFilesDir().getAbsolutePath() + "/files/ksadsdk/Download/";
        gdtExternalApkDir = context.getExternalCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";
        gdtInternalApkDir = context.getFilesDir().getAbsolutePath() + "/cache/com_qq_e_download/apk/";
        context.getExternalFilesDir("Download/pangle_com.byted.pangle/").getAbsolutePath();
        byteDownloadDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ByteDownload/";
    }

    /**
     * Picks the new download from a newest-first listing. With no earlier snapshot the newest
     * entry wins. Otherwise the newest entry is returned if the snapshot lacks it, and if the
     * snapshot has it, the last (oldest) entry is returned. Example: old [a, b] and new [c, a, b]
     * give c; old [a, b] and new [a, b] give b. A null or empty listing gives null.
     */
    private File selectNewFile(List<File> oldList, List<File> newList) {
        int index;
        if ((null == oldList || oldList.size() == 0) && null != newList && newList.size() > 0) {
            // nothing known before: take the newest file
            index = 0;
        } else {
            if (null == oldList || null == newList || newList.size() <= 0) {
                return null;
            }
            Iterator<File> iterator = newList.iterator();
            if (!iterator.hasNext()) {
                return null;
            }
            File file = iterator.next();
            if (!oldList.contains(file)) {
                return file;
            }
            index = newList.size() - 1;
        }
        return newList.get(index);
    }

    public static ApkManager getInstance() {
        if (null == instance) {
            synchronized (ApkManager.class) {
                if (null == instance) {
                    instance = new ApkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the most recently added entry, or null for a null or empty list.
     */
    private File lastFile(List<File> files) {
        if (null != files && files.size() > 0) {
            return files.get(files.size() - 1);
        }
        return null;
    }

    private Uri buildInstallUri(Context context, Intent installIntent, File file) {
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".TTFileProvider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(file);
        }
        return contentUri;
    }

    /**
     * Skips null or empty paths and paths already registered, comparing against the stored
     * absolute paths.
     */
    public void addFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (null == pendingFiles) {
            pendingFiles = new ArrayList<>();
        }
        boolean isContains = false;
        for (int i = 0; i < pendingFiles.size(); i++) {
            File file = pendingFiles.get(i);
            if (file.getAbsolutePath().equals(filePath)) {
                isContains = true;
            }
        }
        Logger.log("TaskManager", "addFilePath-->filePath:" + filePath + "isContains:" + isContains);
        if (!isContains) {
            pendingFiles.add(new File(filePath));
        }
    }

    /**
     * For source "1" the last registered path is the candidate. "3" scans the external GDT
     * directory and "5" the KS one, and selectNewFile reduces each scan against its snapshot. Any
     * other source gives null.
     */
    public File findDownloadFile(String adSource) {
        File file = null;
        if ("1".equals(adSource)) {
            file = lastFile(pendingFiles);
            Logger.log("TaskManager", "checkDownLoadFiles-->files:" + null + ",newFile:" + file + ",adSource:" + adSource);
        }
        List<File> files;
        if ("3".equals(adSource)) {
            files = listSortedFiles(gdtExternalApkDir, adSource);
            file = selectNewFile(gdtFiles, files);
            Logger.log("TaskManager", "checkDownLoadFiles-->files:" + files + ",newFile:" + file + ",adSource:" + adSource);
        } else if ("5".equals(adSource)) {
            files = listSortedFiles(ksDownloadDir, adSource);
            file = selectNewFile(ksFiles, files);
            Logger.log("TaskManager", "checkDownLoadFiles-->files:" + files + ",newFile:" + file + ",adSource:" + adSource);
        }
        return file;

    }

    /**
     * Returns the candidate only if the package manager can parse it as an archive with a
     * non-empty package name; otherwise it returns null.
     */
    public File findExistingApk(String adSource) {
        File file = findDownloadFile(adSource);
        Logger.log("TaskManager", "existApkFile-->file:" + file);
        String filePackageName = readApkPackageName(file);
        Logger.log("TaskManager", "existApkFile-->filePackageName:" + filePackageName);
        if (!TextUtils.isEmpty(filePackageName)) {
            return file;
        } else {
            return null;
        }
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    /**
     * Adds every regular file under fileDir to collectFiles, descending into subdirectories, and
     * returns that same list. When fileDir does not exist, the internal directory for source "5",
     * "3" or "1" is used instead. Recursive calls pass existing subdirectories, so the fallback
     * applies only at the top level. For any other source a missing directory adds nothing.
     */
    public List<File> collectFiles(String fileDir, String adSource, List<File> collectFiles) {
        File fileDirectory = new File(fileDir);
        if (!fileDirectory.exists()) {
            if ("5".equals(adSource)) {
                fileDirectory = new File(internalKsDownloadDir);
            } else if ("3".equals(adSource)) {
                fileDirectory = new File(gdtInternalApkDir);
            } else if ("1".equals(adSource)) {
                fileDirectory = new File(byteDownloadDir);
            }
        }
        Logger.log("TaskManager", "getFilesye-->exists:" + fileDirectory.exists() + ",getAbsolutePath:" + fileDirectory.getAbsolutePath() + ",list:" + fileDirectory.listFiles() + ",isDirectory:" + fileDirectory.isDirectory());
        if (fileDirectory.isDirectory()) {
            File[] files = fileDirectory.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    collectFiles(file.getAbsolutePath(), adSource, collectFiles);
                } else {
                    collectFiles.add(file);
                }
            }
        }
        return collectFiles;
    }

    /**
     * getPackageArchiveInfo returns null for a file it cannot parse. Reading packageName then
     * throws, and the catch leaves the result null.
     */
    public String readApkPackageName(File file) {
        String apkPackageName = null;
        if (file != null && file.exists() && file.isFile()) {
            String path = file.getAbsolutePath();
            try {
                PackageManager packageManager = App.getInstance().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                apkPackageName = packageInfo.packageName;
                Log.i("mumu", "packageName : " + apkPackageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("mumu", "packageName2 : " + apkPackageName);
        return apkPackageName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Opens the system installer with ACTION_VIEW and the APK MIME type. buildInstallUri adds the
     * read-grant flag to this same intent. Returns true only when starting the activity did not
     * throw.
     */
    public boolean installApk(Context context, File file) {
        if (null == context) {
            return false;
        }
        try {
            if (file == null || !file.exists()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = buildInstallUri(context, intent, file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isInstalling() {
        return installing;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is the normal false
     * path and is not printed. Other errors are printed and also give false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        Logger.log("TaskManager", "isInstallApk-->packageName:" + packageName);
        if (null == context) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean installed = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * Sorts newest first by lastModified, e.g. files modified at 300, 100 and 200 end up as 300,
     * 200, 100. Files with equal times keep their order because Collections.sort is stable.
     */
    public List<File> listSortedFiles(String fileDir, String adSource) {
        List<File> fileList = new ArrayList<>();
        collectFiles(fileDir, adSource, fileList);
        if (fileList.size() > 0) {
            // newest first
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    if (file1.lastModified() < file2.lastModified()) {
                        return 1;
                    } else if (file1.lastModified() == file2.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return fileList;
    }

    /**
     * Maps 15 to "1", 28 to "5" and 8 to "3"; any other number comes back as its own decimal
     * string, e.g. 7 gives "7".
     */
    public String toAdSourceCode(int adSource) {
        Logger.log("TaskManager", "adSource:" + adSource);
        if (15 == adSource) {
            adSource = 1;
        } else if (28 == adSource) {
            adSource = 5;
        } else if (8 == adSource) {
            adSource = 3;
        }
        return String.valueOf(adSource);
    }

    /**
     * Clears the per-download state but keeps pendingFiles and the static directory paths.
     */
    public void reset() {
        downloadStatus = 0;
        gdtFiles = null;
        ksFiles = null;
        targetPackage = null;
        setInstalling(false);
        setDownloading(false);
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public void setInstalling(boolean installing) {
        this.installing = installing;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setGdtFiles(List<File> gdtFiles) {
        this.gdtFiles = gdtFiles;
    }

    public void setKsFiles(List<File> ksFiles) {
        this.ksFiles = ksFiles;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Checks that the package exists, then starts its launch intent in a new task. Returns false
     * for a null context, an empty name, a missing package, no launch intent, or a failed start.
     */
    public boolean launchApp(Context context, String packageName) {
        if (null == context) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (null == packageInfo) {
                return false;
            } else {
                final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
