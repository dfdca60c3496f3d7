package com.training.memory.brain.logic.games.remote;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Binder a service hands out from onBind; it reports which service it belongs to. Clients bind in
 * the same process, so no transaction code is needed.
 */
public abstract class ServiceStub extends Binder {
    public abstract String getServiceName() throws RemoteException;
}
