/*
 * Builds the first part of a file-level receipt from the P record string and the list of raw R/Q
 * record strings. The supply code picks a document title. Fixed-position substrings of the P
 * record then fill the model and technical notes sections. Each record whose type byte is "Q" adds
 * a block to the discarded documents section, and Fisconline calls also get two check-code
 * sections. All sections go into the sezioni map of one RicevutaParte1, which is wrapped in a new
 * Ricevuta. A "DIN" supply sigla switches offsets and skips the sender, identifier, discarded and
 * check-code parts.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class RicevutaFile extends RicevutaTipo {
	/**
	 * Reads the list of raw R/Q strings; the inherited recR_Q field is read only for the Entratel
	 * header and is not assigned by this method.
	 */
	public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q) throws Exception{
		Ricevuta ricevuta;
		super.recP = recordP;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String rigaDenomResp = "";
		String rigaCFResp = "";
		String rigaCfInvio = "";
		String rigaDenomInvio = "";
		
		// Every later field is cut from this string at fixed offsets, so a non-DIN P record
		// shorter than 553 characters, or a DIN one shorter than 293, makes substring throw.
		String recordP_string = super.recP.getRecordP_string();
		
		// SI PREPARA LA TESTATA SOLO PER LA RICEVUTA PER ENTRATEL
		if(CallType.isEntratel(tipoChiamata)){
			Testata testata = new Testata(super.recR_Q);
			ricevutaParte1.setTestata(testata.get(super.tipoChiamata));
		}
		
		String tipoDocumento = "";
		
		// Only the first three characters choose the title, so "RPF26" becomes "RPF" and the title
		// "REDDITI 2026 PERSONE FISICHE"; an unmatched code leaves the title empty, and a code
		// shorter than three characters throws.
		String codice = recordP.getCodiceFornitura().substring(0,3);
		if (StringUtils.equalsIgnoreCase(codice, "IRA")){
			tipoDocumento = "IRAP 2026";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "770")){
			tipoDocumento = "770 2026";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "IVA")){
			tipoDocumento = "IVA 2026";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "730")){
			tipoDocumento = "730 2026";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "RNC")){
			tipoDocumento = "REDDITI 2026 ENTI NON COMMERCIALI";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "RPF")){
			tipoDocumento = "REDDITI 2026 PERSONE FISICHE";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "CUR")){
			tipoDocumento = "CERTIFICAZIONE UNICA 2026";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "SCE")||StringUtils.equalsIgnoreCase(codice, "SCS")){
			tipoDocumento = "Scelta del 2, 5 e 8 per mille 2026";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "RSC")){
			tipoDocumento = "REDDITI 2026 SOCIETA' DI CAPITALI";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "CNM")){
			tipoDocumento = "Consolidato nazionale e mondiale 2026";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "73C")){
			tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2026";

		}
		else if (StringUtils.equalsIgnoreCase(codice, "RSP")){
			tipoDocumento = "REDDITI 2026 SOCIETA' DI PERSONE";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "DIN")){
			tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2026";
		}
		
		
		// SEZIONE MODELLO
		SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		
		
		// SEZIONE NOTE TECNICHE
		SezioneParte1 sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");
		sezNote.addRiga("", "");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive","");
		sezNote.addRiga("modificazioni.","");
		sezNote.addRiga("", "");
		sezNote.addRiga("Responsabile della trasmissione:","");
		// denom. responsabile
		rigaDenomResp = recordP_string.substring(82, 142);
		// cod. fisc. responsabile
		rigaCFResp = recordP_string.substring(63, 79);
		// inserimento denominazione
		String etichettaResp = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(etichettaResp, rigaDenomResp);
		// inserimento cod. fisc.
		sezNote.addRiga("codice fiscale : ", rigaCFResp);
		sezNote.addRiga("", "");
		// DIN records get no sender block; for the others the sender's code is at 145-161 and the
		// name at 164-224.
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			sezNote.addRiga("Invio effettuato da :", "");
			// cod. fisc. invio
			rigaCfInvio = recordP_string.substring(145, 161);
			// denom. invio
			rigaDenomInvio = recordP_string.substring(164, 224);
			// inserimento denominazione
			String etichettaInvio = Utilita.getDenominazioneFromCF(rigaCfInvio);
			sezNote.addRiga(etichettaInvio, rigaDenomInvio);
			// inserimento cod. fisc.
			sezNote.addRiga("codice fiscale : ", rigaCfInvio);
			sezNote.addRiga("", "");
		}
		String nomeFile = "";
		// The file name sits at a different offset per layout: 50 characters from 243 for DIN, 30
		// characters from 523 otherwise. A blank name adds no row.
		if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			nomeFile = recordP_string.substring(243, 293).trim();
		} else {
			nomeFile = recordP_string.substring(523, 553).trim();
		}
		
		if(!nomeFile.equals("")){
			sezNote.addRiga("Nome del file: ",nomeFile);
		}

		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			// The user identifier spans 100 characters; above 80 trimmed characters it is passed
			// through Utilita.contaCaratteri, otherwise it is used as it stands.
			String idDichiarazione = recordP_string.substring(232, 332).trim();
			String riga = "";
			
			sezNote.addRiga("", "");
			if (idDichiarazione.trim().length() > 80) {
				riga = Utilita.contaCaratteri(idDichiarazione.trim());
			} else {
				riga = idDichiarazione.trim();
			}
			
			if (!riga.trim().equals("")) {
				// The length test uses the trimmed identifier, not riga. Longer than 30 characters
				// puts the label on its own row and the value on the next row with a leading
				// space; otherwise both share one row.
				if (idDichiarazione.trim().length() > 30) {
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ","");
					sezNote.addRiga(" " + riga,"");
				} else {
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ", riga);
				}
			}
		}
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

		// SEZIONE ELENCO DOCUMENTI SCARTATI
		SezioneParte1 sezDoc = null;
		// The section is created lazily on the first Q record, so with no Q records, or for DIN,
		// sezDoc stays null and null is what gets stored under its key below.
		boolean titoloTestataDocScartati = false;

		if(!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")){
			for (int i = 0; i < listaRecordR_Q.size(); i++) {
				String recordR_Q_string = listaRecordR_Q.get(i);
				
				// Index 17 holds the record type, so R records are skipped. Every Q record must be
				// at least 605 characters long, because index 604 is always read.
				if (recordR_Q_string.substring(17, 18).equals("Q")) { // solo i record Q generano la sezione
					if (!titoloTestataDocScartati) {
						sezDoc = new SezioneParte1();
						sezDoc.titolo.add("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: " + nomeFile);
						titoloTestataDocScartati = true;
					}
					
					// The identifier at 54-74 and the tax code at 38-54 have the same offsets in
					// both layouts; the start progressive is read from 18-27.
					String id_dichiar = recordR_Q_string.substring(54, 74);
					String CodiceFiscale = recordR_Q_string.substring(38, 54);
					String Progressivo = "";
					if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
						Progressivo = recordR_Q_string.substring(23, 29);
					} else {
						Progressivo = recordR_Q_string.substring(18, 27);
					}
					String testoProt = "";
					String protRic = "";
					String Denom = "";
					String cfDenom = "";
					String etichettaDenom = "";
					// "INP" at 27-30 marks a second layout: the name moves to 246-306, the end
					// progressive to 80-89, and irregularities are decoded by getIrreg_INPDAP
					// instead of UtilitaAnnuale.getIrreg. The other layout reads up to index 614.
					if (recordR_Q_string.substring(27, 30).trim().equals("INP")){ 
						Denom = recordR_Q_string.substring(246, 306);
					}else{ 
						Denom = recordR_Q_string.substring(77, 137);
					}
					// A blank tax code leaves both label and name empty. A 16-character code is
					// shown as "Cognome e nome": the first 24 name characters and the rest are
					// trimmed and joined by one space. Any other length uses the trimmed name as a
					// denomination.
					if (!CodiceFiscale.trim().equals("")) {
						cfDenom = Denom;
						if (CodiceFiscale.trim().length() == 16){ 
							etichettaDenom = "Cognome e nome : ";
							cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
						}else{
							etichettaDenom = "Denominazione  : ";
							cfDenom = Denom.trim();
						}
						cfDenom = Utilita.controllaStringa(cfDenom);
					}

					String ProgressivoFine;
					if (recordR_Q_string.substring(27, 30).trim().equals("INP")) {
						ProgressivoFine = recordR_Q_string.substring(80, 89);
					} else {
						ProgressivoFine = recordR_Q_string.substring(605, 614);
					}
					sezDoc.addRiga("", "");
					// An IRAP record with a five-character identifier shows that identifier; every
					// other record shows its progressive range instead.
					if (id_dichiar.trim().length()==5 && recordR_Q_string.substring(27, 32).startsWith("IRA")) {
						sezDoc.addRiga("","Identificativo dichiarazione: " + id_dichiar.trim() + "     Codice fiscale " + CodiceFiscale);
					} else {
						sezDoc.addRiga("","Record da " + Progressivo + "  a  " +ProgressivoFine + "     Codice fiscale "+ CodiceFiscale);
					}
					// Only "2" or "3" at index 604 adds the bank or post office protocol row.
					if (recordR_Q_string.substring(604, 605).trim().equals("2") || recordR_Q_string.substring(604, 605).trim().equals("3")){
						testoProt = "Protocollo attribuito da banca o posta : ";
						sezDoc.addRiga("", testoProt + protRic);
					}
					sezDoc.addRiga("", etichettaDenom + cfDenom);
					sezDoc.addRiga("", "");
					sezDoc.addRiga("", "Motivi di scarto :");
					Vector<String> irreg;
					if (recordR_Q_string.substring(27, 30).trim().equals("INP")){ 
						irreg = Utilita.getIrreg_INPDAP(1, recordR_Q_string, tipoChiamata);
					}else{
						irreg = UtilitaAnnuale.getIrreg(1, recordR_Q_string, tipoChiamata);
					}
					// An empty list leaves "Motivi di scarto" with no reasons. A first element of
					// "ERRORE" replaces the whole list with the single row "non decodificabile".
					if (irreg.size() > 0) {
						if (irreg.elementAt(0).trim().equals("ERRORE")){
							sezDoc.addRiga("", "non decodificabile ");
						}else {
							for (int ir = 0; ir < irreg.size(); ir++)
								sezDoc.addRiga("", irreg.elementAt(ir).trim());
						}
					}
				}			
			}
		}
		
		
		// The key ends with a colon; the section's own title also carries the file name.
		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);
		
		
		// CODICE DI RISCONTRO SOLO PER FISCONLINE
		if (CallType.isFisconline(super.tipoChiamata)) {
			if(!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
				SezioneParte1 sezDichRisc = new SezioneParte1();
				Vector<String> codRiscDichiarazione = super.recP.getRiscontroDich();

				// The title's second line depends on isCur, but the map key stays "CODICE DI
				// RISCONTRO DELLA DICHIARAZIONE" either way.
				if (recordP.isCur()) {
					sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
					sezDichRisc.titolo.add("COMUNICAZIONE");
				} else {
					sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
					sezDichRisc.titolo.add("DICHIARAZIONE");
				}

				for (int k = 0; k < codRiscDichiarazione.size(); k++) {
					sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
				SezioneParte1 sezRicRisc = new SezioneParte1();
				Vector<String> codRiscRicevuta = super.recP.getRiscontroRic();

				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");

				for (int k = 0; k < codRiscRicevuta.size(); k++) {
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		}
		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;	
	}

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		return null;
	}
}
