-- Schema d214_loader: declaratiile D214 salvate de velneria.v0.DbAccessImpl.
CREATE SCHEMA IF NOT EXISTS d214_loader;

CREATE TABLE IF NOT EXISTS d214_loader.d214 (
  d_rec varchar, cifContribuabil varchar, an varchar, luna varchar, numeContribuabil varchar,
  adresaContribuabil varchar, totalPlata_A varchar, taraRezidenta varchar,
  actInstrainare varchar, dataAct varchar, optiuneInstrainare varchar, telC varchar,
  faxC varchar, emailC varchar, denR varchar, cifR varchar, adresaR varchar, telR varchar,
  faxR varchar, emailR varchar, numeD varchar, functieD varchar,
  rezultat integer
);

-- Un rand pe declaratie, cu valorile brute ale atributelor in ordinea tabelului.
CREATE OR REPLACE FUNCTION d214_loader.insert_d214(OUT mesaj varchar, OUT tip integer,
  varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar,
  varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar,
  varchar, varchar)
LANGUAGE sql AS $$
  INSERT INTO d214_loader.d214 VALUES ($1, $2, $3, $4, $5, $6, $7, $8, $9, $10, $11,
    $12, $13, $14, $15, $16, $17, $18, $19, $20, $21, $22);
  SELECT NULL::varchar, 0;
$$;

-- Rezultatul validarii (numarul de erori) pe randurile care nu il au inca.
CREATE OR REPLACE FUNCTION d214_loader.end_declaratie(OUT mesaj varchar, OUT tip integer, p_err integer)
LANGUAGE sql AS $$
  UPDATE d214_loader.d214 SET rezultat = p_err WHERE rezultat IS NULL;
  SELECT CASE WHEN p_err = 0 THEN NULL ELSE 'declaratie cu ' || p_err || ' erori' END::varchar,
    CASE WHEN p_err = 0 THEN 0 ELSE 2 END;
$$;
