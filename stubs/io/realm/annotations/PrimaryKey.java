// Stand-in (stubs/, not the real Realm library): marks the field that is an object's primary key.
// The in-memory store (io.realm.Realm) reads it by reflection: insertOrUpdate replaces the stored
// object that has the same value in this field.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// FIELD only, so that Kotlin puts it on the backing field of a constructor property.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
