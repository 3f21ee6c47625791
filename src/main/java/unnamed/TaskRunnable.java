/*
 * A single Runnable whose type code picks one of several unrelated jobs, with the fields first and
 * second holding that job's inputs, cast to the types each branch needs. The jobs deliver a
 * future's outcome to a callback, show an overflow popup, handle lifecycle watchers and stop an
 * activity by reflection. Others apply a typeface, batch stats and perf records against a flush
 * threshold, and finish binder id lookups. The rest write, move, read and upload an encrypted,
 * length-prefixed tiny-data file under a file lock. The constructor chosen decides which operand
 * lands in which field, and toString describes only type 0.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run; any value outside 0–16 falls to the default branch.
     */
    public final int type;
    /**
     * Operand whose type depends on type; see the casts in each branch of run.
     */
    public Object first;
    public Object second;


    /**
     * Completes a binder id query for the client held in second. It asks the binder in first for
     * an id, using the app's package name and signature, and stores it as the client's result. Any
     * failure leaves the result as it was. The finally block always unbinds, sets the client's
     * state to 2 and wakes threads waiting on the client's lock.
     */
    private final void finishBinding() {
        BinderConnection binding = (BinderConnection)second;
        IdServiceClient idClient = (IdServiceClient) binding.client;
        try {
            String packageName = idClient.context.getPackageName();
            String signature = IdServiceClient.getSignature(idClient);
            IdResult idResult = new IdResult();
            idResult.value = null;
            idResult.value = PushHelper.queryId((IBinder) first, packageName, signature);
            ((IdServiceClient) ((BinderConnection)second).client).result = idResult;
        } catch (Exception ex) {
        } finally {
            IdServiceClient client = (IdServiceClient) ((BinderConnection) second).client;
            BinderConnection connection = (BinderConnection) client.connection;
            try {
                // Unbind errors are swallowed so the state change and wake-up below still run.
                client.context.unbindService(connection);
            } catch (Exception ex2) {
            }
            ((IdServiceClient)((BinderConnection)second).client).state = 2;
            // notifyAll may only be called while holding the lock's monitor, hence the
            // synchronized block.
            synchronized (((IdServiceClient)((BinderConnection)second).client).lock) {
                try {
                    ((IdServiceClient)((BinderConnection)second).client).lock.notifyAll();
                } catch (Exception ex2) {
                }
            }
        }
    }

    /**
     * Takes its operands in (second, first) order, the reverse of the three-argument constructor.
     */
    public TaskRunnable(Object second, Object first, int type, boolean reversed) {
        this.type = type;
        this.second = second;
        this.first = first;
    }

    public TaskRunnable(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves both operands null.
     */
    public TaskRunnable(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        int i = type;

        switch(i) {
            case 0: {
                ResultCallback t = (ResultCallback)(second);//callback
                Future<?> f = (Future)(first);//future
                // A FastPathFuture can report a stored failure without blocking; a non-null
                // failure is delivered and the result is never fetched.
                if(f instanceof FastPathFuture){
                    Throwable throwable = ((FastPathFuture) f).tryInternalFastPathGetFailure();
                    if (throwable != null) {
                        t.onFailure(throwable);
                        return;
                    }
                }
                Object s;
                try {
                    s = FutureUtils.getResult(f);
                }
                catch(ExecutionException ee) {
                    Throwable cause =ee.getCause();
                    t.onFailure(cause);
                    return;
                }
                catch(Throwable error) {
                    t.onFailure(error);
                    return;
                }
                // onSuccess runs outside the try, so an exception it throws propagates instead of
                // being reported through onFailure.
                t.onSuccess((Object)s);
                return;
            }
            case 1: {
                PopupHelper popup = (PopupHelper)first;
                ActionMenuPresenterState presenter = (ActionMenuPresenterState)second;
                MenuModel menu = presenter.menu;
                // The menu's callback, when present, is told of the change before the popup is
                // considered.
                if(menu != null) {
                    MenuCallback callback = menu.callback;
                    if(callback != null) {
                        callback.onMenuChanged(menu);
                    }
                }
                View menuView = (View)(presenter.menuView);
                // The popup is shown only while the menu view is attached to a window.
                // presenter.postedRunnable is cleared on every path.
                if(menuView != null && menuView.getWindowToken() != null) {
                    if(!popup.isShowing()) {
                        // A popup with no anchor is neither shown nor recorded as the overflow
                        // popup.
                        if (popup.anchor != null) {
                            popup.show(0, 0, false, false);
                            presenter.overflowPopup = popup;
                        }
                    } else {
                        presenter.overflowPopup = popup;
                    }
                }
                presenter.postedRunnable = null;
                break;
            }
            case 2: {
                LifecycleWatcher watcher = (LifecycleWatcher)first;
                // Stores second as the watcher's target.
                watcher.target = second;
                break;
            }
            case 3: {
                Application s = (Application)(first);
                LifecycleWatcher c = (LifecycleWatcher)second;
                // Stops the watcher from receiving activity lifecycle callbacks.
                s.unregisterActivityLifecycleCallbacks(c);
                break;
            }
            case 4: {
                Object token = second;
                Object activityThread = first;
                try {
                    // Prefers the stop method that takes a reason string; otherwise calls the
                    // three-argument variant.
                    Method stopMethod = RecreationMethods.stopWithReason;
                    if (stopMethod != null) {
                        stopMethod.invoke(activityThread, token, false, "AppCompat recreation");
                    }
                    else {
                        RecreationMethods.stop.invoke(activityThread, token, false);
                    }
                }
                catch (RuntimeException exceptionAux2) {
                    // Subclasses of RuntimeException end the branch silently; only a plain
                    // RuntimeException is examined further.
                    if (exceptionAux2.getClass() != RuntimeException.class) {
                        break;
                    }
                    String stoppingMessage = exceptionAux2.getMessage();
                    // A plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; other plain ones are dropped.
                    if (stoppingMessage != null && stoppingMessage.startsWith("Unable to stop")) {
                        throw exceptionAux2;
                    }
                } catch (Throwable exception) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", exception);
                }
                break;
            }
            case 5: {

                TypefaceRequest request = (TypefaceRequest)first;
                Typeface typeface = (Typeface)second;
                TypefaceTarget target = (TypefaceTarget)(request.target);
                // The typeface is applied only if the request still has a target.
                if(target != null) {
                    target.applyTypeface(typeface);
                }
                break;
            }
            case 6: {
                Context context = (Context)(first);
                NetworkStatusReceiver receiverAux = (NetworkStatusReceiver)(second);
                NetworkStatusReceiver.a(receiverAux, context);
                break;
            }
            case 7:
                ValueConsumer cAux2 = (ValueConsumer)(first);
                Object tAux = second;
                cAux2.accept(tAux);
                break;
            case 8: {
                PushServiceJob aux1 = (PushServiceJob)second;
                XMPushService xmppSAux = (XMPushService)first;
                aux1.runOn(xmppSAux);
                break;
            }
            case 9: {
                StatsCollector collector = (StatsCollector)(second);
                EventEntry info = (EventEntry)(first);
                Context context = collector.context;
                EventStore eventStore = collector.eventStore;
                // With no event store, nothing is cached and no flush or check is triggered.
                if(eventStore != null) {
                    if(eventStore.cache != null) {
                        // Events are grouped in the cache by app id as a string; the list is put
                        // back because it may have just been created.
                        String appid = String.valueOf(info.appId);
                        ArrayList<EventRecord> appPerfs = (ArrayList<EventRecord>) eventStore.cache.get(appid);
                        if (appPerfs == null) {
                            appPerfs = new ArrayList<EventRecord>();
                        }
                        appPerfs.add(info);
                        eventStore.cache.put(appid, appPerfs);
                    }
                    // if num >= 10, flush now; otherwise schedule a check.
                    if(collector.eventCount() >= 10) {
                        collector.flushEvents();
                        VaService service = VaService.getInstance(context);
                        service.cancel("100888");
                    } else {
                        // Below the threshold, a check job of kind 0 is scheduled after
                        // StatsCollector.checkInterval; the perf branch uses kind 1.
                        StatsCheckJob aux1 = new StatsCheckJob(0, collector);
                        int eventCheckTime = StatsCollector.checkInterval;
                        VaService service = VaService.getInstance(context);
                        service.schedule(aux1,eventCheckTime);
                    }
                }
                break;
            }
            case 10: {
                StatsCollector collector = (StatsCollector)(second);
                PerfRecord info = (PerfRecord)(first);
                Context context = collector.context;
                PerfStore perfStore = collector.perfStore;
                if(perfStore != null) {
                    if (perfStore.cache != null) {
                        // ngInfo's key « appId#url ».
                        String appIdAndUrl = String.valueOf(info.appId) + "#" + info.url;
                        // Within one app id and url, records are further keyed by
                        // ListFactory.buildKey, so records with the same sub-key merge.
                        String ngInfoSubKey = ListFactory.buildKey(info);
                        // get ngInfos in cache.
                        HashMap<String, PerfRecord> ngInfos = (HashMap<String, PerfRecord>) perfStore.cache.get(appIdAndUrl);
                        if (ngInfos == null) {
                            ngInfos = new HashMap<String, PerfRecord>();
                        }
                        PerfRecord ngInfoCatch = ngInfos.get(ngInfoSubKey);
                        // A cached record with the same sub-key is folded into the new one, which
                        // then replaces it: cached count 3 and total 120 plus new count 1 and
                        // total 40 store count 4 and total 160.
                        if(ngInfoCatch != null) {
                            info.count += ngInfoCatch.count;
                            info.total += ngInfoCatch.total;
                        }
                        ngInfos.put(ngInfoSubKey, info);
                        // Re-put so that a newly created inner map reaches the cache.
                        perfStore.cache.put(appIdAndUrl, ngInfos);
                    }
                    // if num >= 10, flush now; otherwise schedule a check.
                    if(collector.perfCount() >= 10) {
                        collector.flushPerf();
                        VaService service = VaService.getInstance(context);
                        service.cancel("100889");
                    } else {
                        StatsCheckJob aux1 = new StatsCheckJob(1, collector);
                        int ngInfoCheckTime = StatsCollector.checkInterval;
                        VaService service = VaService.getInstance(context);
                        service.schedule(aux1, ngInfoCheckTime);
                    }
                }
                break;
            }
            case 11: {
                HandledItem x1 = (HandledItem)(first);
                ItemHandler anObject = (ItemHandler)(second);
                anObject.handle(x1);
                break;
            }
            case 12: {
                IBinder binder = (IBinder)first;
                BinderConnection binding = (BinderConnection)second;
                try {
                    ((IdServiceClient) binding.client).result = BinderIdReader.readId(binder);
                    BinderIdReader.checkSupport(binder);
                }
                catch(Exception ex) {}
                finally {
                    // Same teardown as finishBinding: unbind, set state 2 and wake waiters on the
                    // client's lock.
                    IdServiceClient client = (IdServiceClient) binding.client;
                    BinderConnection connection = (BinderConnection) client.connection;
                    try {
                        client.context.unbindService(connection);
                    }  catch (Exception ex2) {}
                    ((IdServiceClient) binding.client).state = 2;
                    synchronized (((IdServiceClient) binding.client).lock) {
                        try {
                            ((IdServiceClient) binding.client).lock.notifyAll();
                        }  catch (Exception ex2) {}
                    }
                }
                break;
            }
            case 13:
                finishBinding();
                break;

            case 14:
                // The monitor keeps threads of this process from writing at the same time. The
                // file lock below covers other processes, since a Java FileLock is held for the
                // whole process and cannot order threads within it.
                synchronized (SharedUtils.tinyDataLock) {
                    // ..init param
                    File file = null;
                    RandomAccessFile randomAccessFile = null;
                    FileLock lock = null;

                    try {
                        // ..get lock
                        file = new File(((Context) (first)).getFilesDir(), "tiny_data.lock");
                        IoUtils.ensureFile(file);

                        randomAccessFile = new RandomAccessFile(file, "rw");
                        // Blocks until an exclusive lock on the whole file is granted.
                        lock = randomAccessFile.getChannel().lock();

                        SharedUtils.writeTinyData(((Context) (first)), (TinyDataItem) (second));
                    }
                    catch (Exception e) {
                        PushLog.error(e);
                    } finally {
                        // The lock is released only if it was acquired and is still valid; the
                        // file is closed either way.
                        if (lock != null && lock.isValid()) {
                            try {
                                lock.release();
                            } catch (IOException e) {
                                PushLog.error(e);
                            }
                        }
                        IoUtils.closeQuietly(randomAccessFile);
                    }
                }
                break;

            case 15:
                // ..upload data
                try {
                    // The null check guards only execute; a null store also fails both instanceof
                    // tests, so no upload time is recorded for it.
                    if ((StatsStore) (first) != null) {
                        (( StatsStore )(first)).execute();
                    }
                    PushLog.info("begin read and send perf / event");

                    // The time is stored under a name chosen by the store's kind; any other store
                    // kind records nothing.
                    if (( StatsStore )(first) instanceof EventStore) {
                        UploadTimes.getInstance(((Context) (second))).put("event_last_upload_time", System.currentTimeMillis());
                    } else if (( StatsStore )(first) instanceof PerfStore) {
                        UploadTimes.getInstance(((Context) (second))).put("perf_last_upload_time", System.currentTimeMillis());
                    }
                }
                catch (Exception e) {
                    PushLog.error(e);
                }
                break;

            case 16:
                // ..init param
                XMPushService xmPushService = (XMPushService) (first);
                TinyDataUploader tinyDataUploader = (TinyDataUploader) (second);
                File fileTinyData = null, fileTinyDataMove = null;
                RandomAccessFile rafTinyData = null;
                FileLock fileLockTinyData = null;

                // The flag stops a second run from extracting while one is in progress; in that
                // case the run only logs.
                if (!PushHelper.tinyDataExtracting)
                {
                    PushHelper.tinyDataExtracting = true;

                    // ..get cache file
                    fileTinyData = new File(xmPushService.getFilesDir(), "tiny_data.data");
                    // With no data file there is nothing to upload, so the flag is cleared before
                    // returning.
                    if (!fileTinyData.exists()) {
                        PushLog.debug("TinyData no ready file to get data.");
                        PushHelper.tinyDataExtracting = false;
                        return;
                    }

                    // ..move to a temp directory
                    fileTinyDataMove = new File(xmPushService.getFilesDir() + "/tdReadTemp");
                    if (!fileTinyDataMove.exists()) {
                        fileTinyDataMove.mkdirs ();
                    }
                    // The key is read once and used for every record below.
                    byte[] keyAESByte = SharedUtils.getTinyDataKey(xmPushService);
                    try {
                        // ..get lock
                        File fileTinyDataProviderLock = new File(xmPushService.getFilesDir(), "tiny_data.lock");
                        IoUtils.ensureFile(fileTinyDataProviderLock);
                        rafTinyData = new RandomAccessFile(fileTinyDataProviderLock, "rw");
                        fileLockTinyData = rafTinyData.getChannel().lock();
                        fileTinyData.renameTo(new File(xmPushService.getFilesDir() + "/tdReadTemp/tiny_data.data"));
                    } catch (Exception e) {
                        PushLog.error( e);
                    } finally {
                        // ..release lock.
                        if (fileLockTinyData != null && fileLockTinyData.isValid()) {
                            try {
                                fileLockTinyData.release();
                            } catch (IOException e1) {
                                PushLog.error(e1);
                            }
                        }
                        IoUtils.closeQuietly(rafTinyData);
                    }

                    // Reading uses the temp path; with no file there, the run ends and clears the
                    // flag.
                    fileTinyData = new File(xmPushService.getFilesDir() + "/tdReadTemp/tiny_data.data");
                    if (!fileTinyData.exists()) {
                        PushLog.debug("TinyData no ready file to get data.");
                        PushHelper.tinyDataExtracting = false;
                        return;
                    }

                    // ..init param
                    byte[] lengthBuffer = new byte[4];
                    ArrayList<TinyDataItem> tinyDatas = new ArrayList<TinyDataItem>();
                    BufferedInputStream fileInputStream = null;
                    int count = 0;
                    int totalSize = 0;

                    try {
                        fileInputStream = new BufferedInputStream(new FileInputStream(fileTinyData));

                        while (true) {
                            // ..read byte[] length.
                            int lengthAux = fileInputStream.read(lengthBuffer);
                            // -1 is a clean end of file; a shorter read of the length ends reading
                            // as a broken tail.
                            if (lengthAux == -1) {
                                break;
                            }
                            else if (lengthAux != 4) {
                                PushLog.warn("TinyData read from cache file failed cause lengthBuffer error. size:" + lengthAux);
                                break;
                            }
                            int length = ByteUtils.toInt(lengthBuffer);
                            // Lengths outside 1–30720 stop reading, which also bounds the buffer
                            // allocated next.
                            if (length < 1 || length > 30720) {
                                PushLog.warn("TinyData read from cache file failed cause lengthBuffer < 1 || too big. length:" + length);
                                break;
                            }
                            byte[] buffer = new byte[length];
                            lengthAux = fileInputStream.read(buffer);
                            if (lengthAux != length) {
                                PushLog.warn("TinyData read from cache file failed cause buffer size not equal length. size:" + lengthAux + "__length:" + length);
                                break;
                            }

                            // ..decrypt data
                            byte[] aesDecrypt = CryptoUtils.decrypt(keyAESByte, buffer);
                            // A record that fails to decrypt is skipped; its bytes were already
                            // consumed, so the next length is read from the right place.
                            if(aesDecrypt == null || aesDecrypt.length == 0){
                                PushLog.warn("TinyData read from cache file failed cause decrypt fail");
                                continue;
                            }

                            // ..add to list and upload
                            TinyDataItem tinyData = new TinyDataItem();
                            ListFactory.deserialize(tinyData, (aesDecrypt));
                            if (tinyData.extras == null) {
                                tinyData.extras = new HashMap<String, String>();
                            }
                            // The decrypted size is attached to each item as item_size.
                            String item_s = String.valueOf(aesDecrypt.length);
                            tinyData.extras.put("item_size", item_s);
                            tinyDatas.add(tinyData);
                            count ++;
                            totalSize += aesDecrypt.length;
                            // A batch is sent once it holds 8 items or 30720 decrypted bytes: with
                            // 5000-byte items it is sent after the 7th item (35000 bytes), not the
                            // 8th.
                            if (count >= 8 || totalSize >= 30720) {
                                TypefaceTarget.sendTinyData(xmPushService, tinyDataUploader, tinyDatas);
                                tinyDatas.clear();
                                count = 0;
                                totalSize = 0;
                            }
                        }
                        // ..send all the leftovers
                        TypefaceTarget.sendTinyData(xmPushService, tinyDataUploader, tinyDatas);
                        // The temp file is deleted only after the final send; a failed delete is
                        // only logged.
                        if (fileTinyData.exists() && !fileTinyData.delete())
                        {
                            PushLog.debug("TinyData delete reading temp file failed");
                        }
                    } catch (Exception e) {
                        PushLog.error(e);
                    } finally {
                        IoUtils.closeQuietly(fileInputStream);
                    }
                    // ..record last upload time
                    TinyDataState.uploadPending = false;
                    // The timestamp is stored in seconds, and it is written even when reading
                    // ended in a caught exception.
                    xmPushService.getSharedPreferences("mipush_extra", Context.MODE_MULTI_PROCESS).edit().putLong("last_tiny_data_upload_timestamp", System.currentTimeMillis() / 1000l).commit();
                    // The flag is cleared here, or where a run finds no file to read.
                    PushHelper.tinyDataExtracting = false;
                } else {
                    PushLog.debug("TinyData extractTinyData is running");
                }
                break;

            default:
                // Default branch: stores the string in first under td_key in the "mipush"
                // preferences of the context held by the holder in second.
                ValueHolder holder = (ValueHolder) second;
                String miPushDeviceToken = (String) first;
                // ..get SP
                Context context = (Context) holder.value;
                SharedPreferences.Editor edit = context.getSharedPreferences("mipush", Context.MODE_MULTI_PROCESS).edit();
                edit.putString("td_key", miPushDeviceToken);
                edit.commit();
                break;

        }
    }

    @Override
    public String toString() {
        // Only type 0 gets a custom description: the class's simple name followed by the callback,
        // built by linking a new node that holds the callback onto the holder's chain. Other types
        // use Object.toString.
        switch(type) {
            case 0:
                String x = TaskRunnable.class.getSimpleName();
                ValueHolder aux1 = new ValueHolder(x, 9);
                ResultCallback task = (ResultCallback)second;
                ValueNode s = new ValueNode(7);
                ((ValueNode)aux1.last).next = s;
                aux1.last = s;
                s.value = task;
                return aux1.toString();
            default:
                return super.toString();
        }
    }
}
