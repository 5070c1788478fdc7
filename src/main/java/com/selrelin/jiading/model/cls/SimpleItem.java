/*
 * Pairs a typed key and value with a display name and a checked flag; only the flag can change
 * after construction, through setChecked, so key, name and value stay as given.
 */
package com.selrelin.jiading.model.cls;

public class SimpleItem<K, V> {

    private K key;

    private String name;

    private boolean checked;

    private V value;

    public SimpleItem(K key, String name, boolean checked, V value){
        super();
        this.key = key;
        this.name = name;
        this.checked = checked;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public V getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
