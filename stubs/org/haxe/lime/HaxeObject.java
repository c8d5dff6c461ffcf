// Stand-in for the Lime engine's HaxeObject (no registry serves Lime): the game's object that Java
// answers by calling one of its functions by name, with the arguments in an array.
package org.haxe.lime;

/**
 * An interface here; Lime's HaxeObject is a class.
 */
public interface HaxeObject {
    Object call(String function, Object[] args);
}
