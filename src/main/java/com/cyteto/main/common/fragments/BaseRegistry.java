/*
 * Empty generic abstract base class with no members, open only for subclassing.
 */
package com.cyteto.main.common.fragments;

public abstract class BaseRegistry<T> {
}
