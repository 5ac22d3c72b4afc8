package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

/**
 * Builds the first part of a 730-4 denial receipt from the P record and the R/Q record. The
 * constructor only stores the records and the call type that getParte1 reads.
 */
public class DIN extends Modello {
	
	public DIN (RecordP recP, RecordRQ recR_Q, String tipoChiamata) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}
	
	/**
	 * Costruisce la prima parte della ricevuta di diniego del modello 730-4
	 * ricavandola dal record P e dal record R/Q.
	 * 
	 * @return RicevutaParte1 ricavata da record_P e record_R_Q
	 * 
	 * @throws Exception
	 */
	public RicevutaParte1 getParte1() throws Exception {

		String recP = this.recP.getRecordP_string();
		// Fields are read at fixed offsets up to 299, so a shorter R/Q record throws
		// StringIndexOutOfBoundsException.
		String recR_Q = this.recR_Q.getRecordR_Q_string();
		
		String codFiscContribuente = "", prot730_4 = "", 
		prot730Pre = "", progrProt730 = "", 
		codEsito = "", descrEsito = "";
		
		SezioneParte1 sezioneDIN = new SezioneParte1();
		SezioneParte1 sezModello ; 
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		String motivazioneA = "", 
				motivazioneB = "";
		
		/**
		 * Prendo il codice fiscale del contribuente.
		 */
		codFiscContribuente = recR_Q.substring(39,55).trim();
		
		/**
		 * Prendo il protocollo del modello 730-4.
		 */
		prot730_4 = recR_Q.substring(55,72).trim();
		
		/**
		 * Prendo il protocollo della dichiarazione 730.
		 */
		prot730Pre = recR_Q.substring(72,89).trim();
		
		/**
		 * Prendo il progressivo invio del modello precedente
		 */
		progrProt730 = recR_Q.substring(90,96).trim(); 
		
		/**
		 * Se la stringa e' vuota allora sostituisco con "-"
		 */
		if (prot730Pre != null) {
			// An empty protocol becomes "-". This means the "---" fallback in the detail row below
			// is never reached for this field.
			if (prot730Pre.trim().equals("")) {
				prot730Pre = "-";
			}
		}
		
		if (progrProt730 != null) {
			if (progrProt730.trim().equals("")) {
				progrProt730 = "-";
			}
		}
		
		/**
		 * Ricavo il codice di errore.
		 */
		codEsito = recR_Q.substring(99,103).trim();	
		
		/**
		 * Ricavo la descrizione dell'esito.
		 */
		descrEsito = recR_Q.substring(103, 299).trim() ;
		
		/**
		 * Gestisco il motivo del diniego.
		 */
		if (recR_Q.substring(97,99).trim().equals("CV")) {
			// Only CV needs a second line. For any code not listed, motivazioneA stays empty and
			// the row shows "---".
			motivazioneA = "CV - Rapporto di lavoro cessato prima della data stabilita per la";
			motivazioneB = "presentazione del modello 730" ;
		} else if (recR_Q.substring(97,99).trim().equals("CF")) {
			motivazioneA = "CF - Rapporto di lavoro mai esistito con il contribuente";
		} else if (recR_Q.substring(97,99).trim().equals("CP")) {
			motivazioneA = "CP - Situazioni particolari";
		} else if (recR_Q.substring(97,99).trim().equals("CT")) {
			motivazioneA = "CT - Situazioni particolari";
		} else if (recR_Q.substring(97,99).trim().equals("ES")) {
			motivazioneA = "ES - Situazioni particolari";
		}
			
		String tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2026" ;
		sezModello = SezioneModello.getModelloDIN(recP, recR_Q, tipoDocumento); 
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		
		
		/**
		 * Ricavo tutti quegli elementi che andranno inseriti nella tabella dei dati di dettaglio.
		 *
		 * Questo sara' il codice fiscale del contribuente, il numero di protocollo del modello 730-4, 
		 * il numero di protocollo e il progressivo del modello 730.
		 * Inoltre riporto il motivo del diniego.
		 */
		
		sezioneDIN.addRiga("DATI DI DETTAGLIO:", "");
		sezioneDIN.addRiga("", "");
		sezioneDIN.addRiga(
				"CODICE FISCALE CONTRIBUENTE :     ", 
				(codFiscContribuente.trim().equals("") ? "---" : codFiscContribuente.trim())
		);
		sezioneDIN.addRiga(
				"PROTOCOLLO MODELLO 730-4    :     ", 
				(prot730_4.trim().equals("") ? "---" : prot730_4.trim())
		);
		// The printed value is protocol + "-" + progressive. With both fields blank this gives "-"
		// + "-" + "-" = "---". With only the progressive blank, e.g. "ABC", it gives "ABC--".
		sezioneDIN.addRiga(
					"PROTOCOLLO DICHIARAZIONE 730:     ", 
					(prot730Pre.trim().equals("") ? "---" : prot730Pre.trim()  + "-" + progrProt730 )
		);
		sezioneDIN.addRiga(
				"MOTIVAZIONE DEL DINIEGO     :     ", 
				(motivazioneA.trim().equals("") ? "---" : motivazioneA.trim() )
		);
		// The continuation line is printed even when motivazioneB is empty. In that case it is a
		// blank line under every code except CV.
		sezioneDIN.addRiga(
				"                                  ", 
				(motivazioneA.trim().equals("") ? "" : motivazioneB.trim() )
		);
		sezioneDIN.addRiga("", "");
	
		/**
		 * Per le ricevute di scarto (Q) riporto il codice e la descrizione dell'esito.
		 */
		if (recR_Q.substring(17,18).equals("Q")) {
			// Offset 17 holds the record type. Only Q records report the outcome code and
			// description.
			sezioneDIN.addRiga("Motivi di scarto della comunicazione:", "");
			sezioneDIN.addRiga(codEsito + " - " + descrEsito, "");
		} 
		
		ricevutaParte1.sezioni.put("RICEVUTA SINGOLA DIN", sezioneDIN);
		
		/**
		 * Per le chiamate Entratel o di tipo F, sulle ricevute R e Q, imposto la riga finale.
		 */
		if (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
			// The final row is set only for R or Q records, and only for Entratel or "F" calls.
			if (recR_Q.substring(17,18).equals("R") || recR_Q.substring(17,18).equals("Q")) {
					String rigaFinale = this.recR_Q.getRigaFinale(this.recP, tipoChiamata);
					ricevutaParte1.setRigaFinale(rigaFinale);
			}
		}
		
		return ricevutaParte1 ; 
		
	}

}
