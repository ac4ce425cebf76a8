package com.soldetor.paratrooper;

/**
 * The kinds of target that the detect handler tells apart.
 */
public enum Enemies {
    CHOPPER, PARATROOPER, JET, BOMB
}
