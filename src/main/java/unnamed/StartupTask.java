/*
 * Loads the version string on the calling thread, then queues a dialog built from it on the Swing
 * event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

/**
 * 启动任务
 */
class StartupTask implements Runnable {
    /**
     * Only the dialog's own run goes to the event thread; the version is read before queuing.
     */
    @Override
    public void run() {
        // 获取版本
        String version = AppConfig.loadVersion();
        // 创建版本对话框
        VersionDialog dialog = new VersionDialog(version);
        // 在事件线程中执行
        SwingUtilities.invokeLater(dialog);
    }

}
