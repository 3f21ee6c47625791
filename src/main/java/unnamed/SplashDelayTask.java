package unnamed;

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
        // Every type value, including unknown ones, ends in SplashHelper.proceed().
        switch (type) {
            case 0:
                SplashHelper.proceed();
                break;
            default:
                SplashHelper.proceed();
                break;
        }
    }
}
