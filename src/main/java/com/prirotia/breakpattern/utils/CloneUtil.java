package com.prirotia.breakpattern.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 工具类
 */
public class CloneUtil {
    /**
     * 序列化<br>
     * 只要是实现了Parcelable接口的都可以序列化
     *
     * @param src 原对象
     * @param <T> T类型
     * @return 新对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T copy(Parcelable src) {
        Parcel parcel = null;
        try {
            //obtain:从目前不用的Parcel池中获得一个Parcel或者是返回一个新建的Parcel
            parcel = Parcel.obtain();
            // writeParcelable stores the class name with the data, so the read can rebuild the
            // same type.
            parcel.writeParcelable(src, 0);
            // Rewind: after writing, the position is at the end and reading would find nothing.
            parcel.setDataPosition(0);
            // src's class loader resolves app classes. The cast to T is unchecked, so a wrong T
            // fails at the caller.
            return (T) parcel.readParcelable(src.getClass().getClassLoader());
        } finally {
            //recycle:回收Parcel到pool池中
            parcel.recycle();
        }
    }

    /**
     * 序列化<br>
     * 实现了Serializable接口的可以序列化
     *
     * @param srcObject 原对象
     * @param <T>       T 类型 必须继承Serializable, 基本类型也自动装箱
     * @return 新对象
     * @throws IOException            序列化异常
     * @throws ClassNotFoundException 序列化后类型转换异常
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T srcObject) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Every object reachable from srcObject must be Serializable, or writeObject throws
        // NotSerializableException.
        new ObjectOutputStream(bos).writeObject(srcObject);

        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        return (T) new ObjectInputStream(bis).readObject();
    }
}
