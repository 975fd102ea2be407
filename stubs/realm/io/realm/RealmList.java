/*
 * Stand-in for io.realm.RealmList (old 0.8x API): a to-many field of a stored class. Here it is a
 * plain list; the store keeps its elements when the owner is stored.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
