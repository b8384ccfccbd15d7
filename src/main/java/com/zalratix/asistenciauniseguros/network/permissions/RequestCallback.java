package com.zalratix.asistenciauniseguros.network.permissions;

/**
 * Handed to Utils.checkRequestedPermission together with the flag of the permission asked; the
 * callers declare nothing to hear back.
 */
public interface RequestCallback
{
}
