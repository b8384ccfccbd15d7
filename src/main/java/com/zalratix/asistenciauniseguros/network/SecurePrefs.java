/*
 * Stores values as encrypted text through c.a.k.v, using Utils 3DES with a key computed once by
 * c.a.k.x.X when the class loads. Every setter turns its value into text and encrypts it; every
 * getter reads the stored text, offering an encrypted default, decrypts it and, when decryption
 * yields null, parses the stored text as it is.
 */
package com.zalratix.asistenciauniseguros.network;

public class SecurePrefs {

  private final static String secretKey = c.a.k.x.X("");

  private static String decrypt(String q1){
    String encrypted = Utils.decryptWithKey(q1, secretKey, Utils.CipherAlgorithm._3DES);
    return encrypted;
  }

  private static String encrypt(String q1){
    String encrypted = Utils.encryptText(q1, secretKey, Utils.CipherAlgorithm._3DES);
    return encrypted;
  }

  public static int getInt(String key, int defaultValue) {
    String stored=c.a.k.v.e(key, ""+encrypt(defaultValue+""));
    String text=decrypt(stored);
    // The key parameter is reused as scratch text from here on. When text is null and stored holds
    // non-numeric text, parseInt below throws NumberFormatException to the caller.
    key=(text==null?"0":text);
    int value = Integer.parseInt(key);
    // ps. valor guardado sin encriptar
    if(text == null && stored != null) value = Integer.parseInt(stored);
    return value;
  }
  public static String getString(String key, String defaultValue) {
    key=c.a.k.v.e(key, encrypt(defaultValue));
    String text = decrypt(key);
    // Returns the raw stored text when it cannot be decrypted.
    return text == null && key != null? key: text ;
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    String stored=c.a.k.v.e(key, ""+encrypt(defaultValue+""));
    String text=decrypt(stored);
    key=(text==null?"false":text);
    // parseBoolean never throws: anything other than "true", ignoring case, reads as false.
    boolean value = Boolean.parseBoolean(key);
    // ps. valor guardado sin encriptar
    if(text == null && stored != null) value = Boolean.parseBoolean(stored);
    return value;
  }

  // setter ...

  public static void putInt(String key, int value) {
    c.a.k.v.l(key, encrypt(value+""));
  }

  public static void putString(String key, String value) {
    c.a.k.v.l(key, encrypt(value));
  }

  public static void putBoolean(String key, boolean value) {
    c.a.k.v.l(key, encrypt(value+""));
  }
}
