/*
 * Stand-in for the xbase library's IWrapper (the library is not served by any registry): what an
 * answer of the server carries, read by the app's observers.
 */
package me.xujichang.xbase.net.wrapper;

public interface IWrapper<T> {
    int get_Code();

    T get_Data();

    String get_Msg();
}
