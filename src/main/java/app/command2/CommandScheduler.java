package app.command2;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.mobilecontrol.client.android.core.CommandQueueItemRest;

import android.DeviceLockState;

import logging.TraceLog;

import cloud.ServerSettings;

import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Queues commands by scheduled time and starts them as services. pendingQueue's monitor guards
 * both pendingQueue and runningCommands.
 */
public abstract class CommandScheduler {

  /**
   * If the command is still running when this fires, it reports -100. collectLogFiles never times
   * out. The item stays in runningCommands until onCommandFinished.
   */
  private class TimeoutTask implements Runnable {
    private final CommandRest command;

    public TimeoutTask(CommandRest command) {
      this.command = command;
    }

    @Override
    public void run() {
      synchronized (pendingQueue) {
        for (int i = 0; i < runningCommands.size(); i++) {
          CommandQueueItemRest item = runningCommands.get(i);
          if (item.getCommand().equals(command) && !command.getType().equals("collectLogFiles")) {
            sendResult(command, -100);
            return;
          }

        }
      }
    }
  }

  private final Context context;

  private final ServerSettings settings;

  private final PowerManager.WakeLock wakeLock;

  private final Handler handler;

  private final Queue<CommandQueueItemRest> pendingQueue;

  /**
   * Resets to 0 whenever the queue is empty, so it only orders items queued together.
   */
  private long sequence = 0;

  private final ArrayList<CommandQueueItemRest> runningCommands = new ArrayList<CommandQueueItemRest>();

  private int commandIdCounter = 0;

  private boolean idle = true;

  @SuppressLint("InvalidWakeLockTag")
  public CommandScheduler(Context context, ServerSettings settings) {
    this.context = context;
    this.settings = settings;
    wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "smc");
    handler = new Handler(Looper.getMainLooper());
    pendingQueue = new PriorityQueue<CommandQueueItemRest>();
    init();
  }

  /**
   * A real transition id acknowledges the current transition when it matches. Other commands get
   * "-1" and a local id from the counter.
   */
  private void enqueue(CommandRest command, long time) {
    if (command.getTransitionId() != null && !command.getTransitionId().equals("-1")) {
      String currentTransitionId = settings.getCurrentTransitionId();
      if (command.getTransitionId().equals(currentTransitionId)) {
        settings.setCurrentTransitionId(null);
        settings.setLastTransitionId(command.getTransitionId());
      }
    } else {
      command.setTransitionId("-1");
      command.setCommandId(String.valueOf(commandIdCounter++));
    }
    synchronized (pendingQueue) {
      if (pendingQueue.isEmpty()) {
        sequence = 0;
      } else {
        sequence++;
      }

      CommandQueueItemRest cmd = new CommandQueueItemRest(command, sequence, time);
      // Equal items, by CommandQueueItemRest.equals, are logged and dropped.
      if (!pendingQueue.contains(cmd)) {
        pendingQueue.add(cmd);
      } else {
        TraceLog.logInfoWithTag("CORE", "We have found a equal server command='" + command + "' Is is not added to the queue!");
      }
    }
    saveState();

    TraceLog.logInfoWithTag("CORE", "inserted command='" + command + "' in queue.");

    // Starts work at once only when idle. Otherwise the next completion picks the command up.
    if (idle) {
      processNext();
    }
  }

  public void schedule(CommandRest command) {
    // The delay is in seconds: a delay of 30 gives now + 30000 ms.
    enqueue(command, System.currentTimeMillis() + 1000 * command.getDelay());
  }

  public abstract void dispatch(CommandRest command);

  public void sendResult(CommandRest command, int code) {
    Intent intent = new Intent(CommandResultActions.getCommandResultAction(context));
    intent.putExtra("command", command);
    intent.putExtra("result", code);
    ReceiverUtils.sendBroadcast(context, intent, "com.dalvavio.mobilecontrol.client.android.permission.SEND_COMMAND");
  }

  public void clearQueue() {
    if (pendingQueue != null) {
      synchronized (pendingQueue) {
        pendingQueue.clear();
        saveState();
        idle = true;
      }
    }
  }

  public abstract Class<? extends IntentService> getServiceClass(String commandType);

  public Queue<CommandQueueItemRest> getQueue() {
    return pendingQueue;
  }

  public Context getContext() {
    return context;
  }

  public abstract void init();

  public void onCommandFinished(CommandRest command, int result) {
    TraceLog.logInfoWithTag("CORE", "Command executed: " + command.getType() + " id: " + command.getCommandId() + " Result: " + result);
    synchronized (pendingQueue) {
      for (int i = 0; i < runningCommands.size(); i++) {
        CommandQueueItemRest item = runningCommands.get(i);
        if (item.getCommand().equals(command)) {
          runningCommands.remove(i);
          saveState();
          break;
        }
      }
      // The next command starts only after every running command has finished.
      if (runningCommands.isEmpty()) {
        processNext();
      }
    }
    // dispatch runs outside the lock.
    dispatch(command);
  }

  public abstract void onIdle();

  public abstract void onBusy();

  public abstract void saveState();

  public void enqueueNow(CommandRest command) {
    long time = System.currentTimeMillis();
    synchronized (pendingQueue) {
      if (!pendingQueue.isEmpty()) {
        // Places the command before the queue head. For a head at 5000 and now 8000, the time
        // becomes 4999.
        long head = pendingQueue.peek().getScheduledDate() - 1;
        if (head < time) {
          time = head;
        }
      }
    }
    enqueue(command, time);
  }

  public void onRestActivated() {

  }

  protected void onExecuting(String type) {
  }

  @SuppressLint("Wakelock")
  public void processNext() {
    // Before the settings are initialized nothing runs, and the queue is kept.
    if (!settings.isInitialized()) {
      onIdle();
      idle = true;
      return;
    }
    synchronized (pendingQueue) {
      if (runningCommands.isEmpty()) {
        idle = true;
        onIdle();
      }
      CommandQueueItemRest cmd = pendingQueue.poll();
      if (cmd != null) {
        // After five starts the item is dropped with -39 and not re-queued.
        if (cmd.getTries().intValue() >= 5) {
          sendResult(cmd.getCommand(), -39);
          return;
        } else {
          long currentTime = System.currentTimeMillis();
          // Only the head is checked. A future head goes back and blocks the rest. A wakeup is
          // requested only while the device is unlocked.
          if (cmd.getScheduledDate() > currentTime) {
            pendingQueue.add(cmd);
            if (!DeviceLockState.isDeviceLocked(context)) {
              settings.scheduleSync(context, cmd.getCommand().getDelay());
            }
          } else {
            idle = false;
            onBusy();
            CommandRest command = cmd.getCommand();
            // Counted before starting, so every start counts toward the limit of five.
            cmd.increaseTries();
            runningCommands.add(cmd);
            saveState();

            Class<? extends IntentService> service = getServiceClass(command.getType());
            onExecuting(command.getType());

            // An unknown type reports -28 and starts no service.
            if (service == null) {
              TraceLog.logInfoWithTag("CORE", "unknown command, creating result: " + command.getType());
              sendResult(command, -28);
              return;
            }
            TraceLog.logInfoWithTag("CORE", "Executing command " + command.getType());

            if (command.getType().equals("SynchronizeRest")) {
              onSynchronize();
            }
            if (command.getType().equals("restActivation")) {
              onRestActivated();
            }

            Intent intent = new Intent();
            intent.setClass(context, service);
            intent.putExtra("command", command);
            context.startService(intent);

            TimeoutTask timeoutTask = new TimeoutTask(command);
            if (command.getTransitionId() != null && !command.getTransitionId().equals("-1")) {
              // commands with a transition get 3 minutes before they time out
              handler.postDelayed(timeoutTask, 3 * 60 * 1000);
            } else {
              // Transition commands wait 180000 ms before timing out, and all others 30000 ms.
              handler.postDelayed(timeoutTask, 30 * 1000);
            }
          }
        }
      }
      // Held while busy, with a one-hour cap, and released once idle.
      if (!idle && !wakeLock.isHeld()) {
        wakeLock.acquire(60 * 60 * 1000);
      } else if (idle && wakeLock.isHeld()) {
        wakeLock.release();
      }
    }
  }

  public abstract void onSynchronize();

}
