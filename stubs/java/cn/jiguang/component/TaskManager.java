// Stand-in for the push SDK's cn.jiguang.component.TaskManager (client library not served): hooks on the register and
// login results; the tasks they would run belong to the push service, which nothing starts here, so they log.
package cn.jiguang.component;

import cn.jiguang.log.Logger;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void onRegisterResult(int code) {
        Logger.info("TaskManager", "register result " + code);
    }

    public void onRegisterResponse(int code) {
        Logger.info("TaskManager", "login result " + code);
    }
}
