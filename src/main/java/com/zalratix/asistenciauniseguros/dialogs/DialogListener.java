package com.zalratix.asistenciauniseguros.dialogs;

/**
 * Evento de pulsación de botón para el usuario.
 */
public interface DialogListener 
{
	
	/**
	 * Entrega los elementos extra del formulario.
	 * @param formId  Clave única del formulario.
	 * @param buttonId  Identificador del boton presionado.
	 * @param items  Elementos extra del formulario.
	 */
	public default void onItems(int formId, int buttonId, String[] items) { }
	
	/**
	 * Entrega el objeto extra del formulario.
	 * @param formId  Clave única del formulario.
	 * @param buttonId  Identificador del boton presionado.
	 * @param data  Objeto extra del formulario.
	 */
	public default void onData(int formId, int buttonId, Object data) { }
	
	/**
	 * Métodio invocado al hacer dismss del formulario.
	 */
	public void onDismiss(int formId, int buttonId); 
	
	/**
	 * Método invocado al pulsar un boton específico.
	 */
	public default void onButton(int formId, int buttonId, int userInput) { }
	
	/**
	 * Metodo invocado al completar la información del formulario.
	 */
	public default void onPayload(int formId, int buttonId, b.a.a.a.c_2 payload) { }

	
}
