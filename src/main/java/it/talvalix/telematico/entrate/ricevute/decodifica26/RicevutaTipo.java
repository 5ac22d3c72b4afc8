package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

/**
 * Base of the receipt builders: the caller sets the call type and the office, then calls get.
 */
public abstract class RicevutaTipo {

	protected RecordP recP;
	protected RecordRQ recR_Q;
	protected String tipoChiamata;
	protected String ufficio;

	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}

	public void setUfficio(String ufficio) {
		this.ufficio = ufficio;
	}

	public abstract Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception;
}
