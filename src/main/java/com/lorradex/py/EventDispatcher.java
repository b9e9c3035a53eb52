/*
 * Wraps each outgoing event in a small SparseArray message and hands it synchronously to one
 * handler chosen at construction, ignoring any return value. The send methods differ only in their
 * event code and in which payload entries sit under the low keys.
 */
package com.lorradex.py;

import android.util.SparseArray;

import com.lorradex.kj.Request;
import com.lorradex.lm.Annotation;
import com.lorradex.yfp.DefaultHandler;

import java.util.function.Function;

/**
 * Packs each event into a SparseArray and passes it to the handler:
 * key -99999987 holds the event code, key -99999985 the expected result type.
 */
@Annotation(value = {0, 1, 773, 46})
public class EventDispatcher {
    public final Function<SparseArray<Object>,Object> handler;

    public EventDispatcher(Function<SparseArray<Object>,Object> handler){
        // A null argument falls back to DefaultHandler.HANDLER, so every send method can call
        // apply without a null check.
        this.handler= (handler==null?DefaultHandler.HANDLER:handler);
    }

    public void sendTextEvent(int code,String data){
        // Capacity 4 matches the four entries put: code at key 0, text at key 1, plus both
        // reserved keys.
        SparseArray<Object> message=new SparseArray<>(4);
        message.put(0,code);
        message.put(1,data);
        message.put(-99999987, 132101);
        message.put(-99999985, Void.class);
        handler.apply(message);
    }

    public void sendCancel(){
        // Cancel carries no payload, only the two reserved keys.
        SparseArray<Object> message=new SparseArray<>(2);
        message.put(-99999987, 132104);
        message.put(-99999985, Void.class);
        handler.apply(message);
    }

    public void sendRequest(Request request){
        SparseArray<Object> message=new SparseArray<>(3);
        message.put(0,request);
        message.put(-99999987, 132103);
        message.put(-99999985, Void.class);
        handler.apply(message);
    }

    // Same layout as sendRequest; only the event code tells a result from a request.
    public void sendResult(Request request){
        SparseArray<Object> message=new SparseArray<>(3);
        message.put(0,request);
        message.put(-99999987, 132102);
        message.put(-99999985, Void.class);
        handler.apply(message);
    }

}
