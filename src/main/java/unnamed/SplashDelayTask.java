package unnamed;

import com.dorvetor.qyty.SplashActivity;

/**
 * 启动页延迟任务，各类型都调用 SplashHelper.proceed()。
 */
public final class SplashDelayTask implements Runnable {
    public final int type;

    public SplashDelayTask(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        int result;
        // Every type value, including unknown ones, ends in SplashHelper.proceed().
        switch (type) {
            case 0:
                result = SplashActivity.DEFAULT_MODE;
                SplashHelper helper = SplashHelper.INSTANCE;
                SplashHelper.proceed();
                break;
            default:
                result = SplashActivity.DEFAULT_MODE;
                helper = SplashHelper.INSTANCE;
                SplashHelper.proceed();
                break;
        }
    }
}
